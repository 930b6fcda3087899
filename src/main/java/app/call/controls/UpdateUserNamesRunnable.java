/*
 * Writes each user's full name into the name view of that user's call slot. Nothing is written
 * while the fragment's userNamesHidden flag is set, and users without a slot are skipped. The list
 * is untyped, so each element must be a QBUser or the cast fails.
 */
package app.call.controls;

import com.quickblox.users.model.QBUser;

import app.util.CallSlots;

import java.util.ArrayList;
import java.util.Iterator;

public class UpdateUserNamesRunnable implements Runnable {
  public final CallFragment fragment;
  public final ArrayList users;

  public UpdateUserNamesRunnable(CallFragment fragment, ArrayList users) {
    this.fragment = fragment;
    this.users = users;
  }

  @Override
  public void run() {
    Iterator iterator = users.iterator();
    while (iterator.hasNext()) {
      QBUser user = (QBUser) iterator.next();
      String tag = fragment.TAG;
      String logMessage = "runUpdateUsersNames. foreach, user = " + user.getFullName();
      CallFragment currentFragment = fragment;
      int userId = user.getId();
      String fullName = user.getFullName();
      if (!currentFragment.userNamesHidden) {
        CallSlots.CallSlot slot = currentFragment.findSlot(userId);
        if (slot != null) {
          slot.nameView.setText(fullName);
        }
      }
    }
  }
}
