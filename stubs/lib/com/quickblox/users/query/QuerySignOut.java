// Stands in for the sign-in service's sign-out query: ends the signed-in user's session.
package com.quickblox.users.query;

import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QuerySignOut extends Performer<Void> {
    public final QBUser user;

    public QuerySignOut(QBUser user) {
        this.user = user;
    }

    @Override
    protected Void perform() throws QBResponseException {
        QBSettings service = QBSettings.getInstance();
        synchronized (service) {
            if (service.signedIn == null || !service.signedIn.id.equals(user.id)) {
                throw new QBResponseException(401, "Unauthorized");
            }
            service.signedIn = null;
            return null;
        }
    }
}
