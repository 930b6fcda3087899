// Stands in for the sign-in service's update-user query: only the signed-in user may change its
// own row; answers the stored user (without password).
package com.quickblox.users.query;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QueryUpdateUser extends Performer<QBUser> {
    public final QBUser user;

    public QueryUpdateUser(QBUser user) {
        this.user = user;
    }

    @Override
    protected QBUser perform() throws QBResponseException {
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            if (service.signedIn == null || user.id == null || !user.id.equals(service.signedIn.id)) {
                throw new QBResponseException(401, "Unauthorized");
            }
            QBUser stored = service.users.get(user.id);
            // Only fullName and tags change in this stub; the service's update also changes other
            // fields, such as login and email.
            if (user.fullName != null) {
                stored.fullName = user.fullName;
            }
            if (user.tags != null) {
                stored.tags = new StringifyArrayList<>(user.tags);
            }
            return stored.copy(false);
        }
    }
}
