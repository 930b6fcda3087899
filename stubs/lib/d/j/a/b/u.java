// Stands in for the sign-in service's sign-up query: adds the user to the table under a new id;
// a login already taken is refused with 422, as the service does.
package d.j.a.b;

import com.quickblox.users.model.QBUser;

public class u extends p<QBUser> {
    public final QBUser user;

    public u(QBUser user) {
        this.user = user;
    }

    @Override
    protected QBUser perform() throws o {
        q service = q.d();
        synchronized (service) {
            if (user == null || user.login == null || user.password == null) {
                throw new o(400, "login and password are required");
            }
            if (service.byLogin(user.login) != null) {
                throw new o(422, "login has already been taken");
            }
            QBUser stored = user.copy(true);
            stored.id = service.nextId++;
            service.users.put(stored.id, stored);
            return stored.copy(false);
        }
    }
}
