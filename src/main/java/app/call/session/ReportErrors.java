package app.call.session;

import d.c.b.u;

/** The report request's error listener: a report that fails is dropped, and the call ends anyway. */
public class ReportErrors {
    public static void errorListener(u error) {
    }
}
