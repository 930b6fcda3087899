// Stands in for the sign-in service's sign-in query: checks login and password against the table
// and answers the stored user (without password).
package d.j.a.b;

import com.quickblox.users.model.QBUser;

public class t extends p<QBUser> {
    public final QBUser user;

    public t(QBUser user) {
        this.user = user;
    }

    @Override
    protected QBUser perform() throws o {
        q service = q.d();
        synchronized (service) {
            QBUser stored = service.authenticate(user);
            service.signedIn = stored;
            return stored.copy(false);
        }
    }
}
