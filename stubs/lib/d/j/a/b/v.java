// Stands in for the sign-in service's sign-out query: ends the signed-in user's session.
package d.j.a.b;

import com.quickblox.users.model.QBUser;

public class v extends p<Void> {
    public final QBUser user;

    public v(QBUser user) {
        this.user = user;
    }

    @Override
    protected Void perform() throws o {
        q service = q.d();
        synchronized (service) {
            if (service.signedIn == null || !service.signedIn.id.equals(user.id)) {
                throw new o(401, "Unauthorized");
            }
            service.signedIn = null;
            return null;
        }
    }
}
