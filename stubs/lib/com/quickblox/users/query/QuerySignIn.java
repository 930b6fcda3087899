// Stands in for the sign-in service's sign-in query: checks login and password against the table
// and answers the stored user (without password).
package com.quickblox.users.query;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QuerySignIn extends Performer<QBUser> {
    public final QBUser user;

    public QuerySignIn(QBUser user) {
        this.user = user;
    }

    @Override
    protected QBUser perform() throws QBResponseException {
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            QBUser stored = service.authenticate(user);
            service.signedIn = stored;
            return stored.copy(false);
        }
    }
}
