// Stands in for the sign-in service's sign-up query: adds the user to the table under a new id;
// a login already taken is refused with 422, as the service does.
package com.quickblox.users.query;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QuerySignUp extends Performer<QBUser> {
    public final QBUser user;

    public QuerySignUp(QBUser user) {
        this.user = user;
    }

    @Override
    protected QBUser perform() throws QBResponseException {
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            if (user == null || user.login == null || user.password == null) {
                throw new QBResponseException(400, "login and password are required");
            }
            if (service.byLogin(user.login) != null) {
                throw new QBResponseException(422, "login has already been taken");
            }
            QBUser stored = user.copy(true);
            stored.id = service.nextId++;
            service.users.put(stored.id, stored);
            return stored.copy(false);
        }
    }
}
