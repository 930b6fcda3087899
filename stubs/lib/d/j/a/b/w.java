// Stands in for the sign-in service's update-user query: only the signed-in user may change its
// own row; answers the stored user (without password).
package d.j.a.b;

import com.quickblox.users.model.QBUser;

public class w extends p<QBUser> {
    public final QBUser user;

    public w(QBUser user) {
        this.user = user;
    }

    @Override
    protected QBUser perform() throws o {
        q service = q.d();
        synchronized (service) {
            if (service.signedIn == null || user.id == null || !user.id.equals(service.signedIn.id)) {
                throw new o(401, "Unauthorized");
            }
            QBUser stored = service.users.get(user.id);
            if (user.fullName != null) {
                stored.fullName = user.fullName;
            }
            if (user.tags != null) {
                stored.tags = new d.j.c.l.b_2<>(user.tags);
            }
            return stored.copy(false);
        }
    }
}
