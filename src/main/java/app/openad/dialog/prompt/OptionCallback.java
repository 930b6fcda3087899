package app.openad.dialog.prompt;

/**
 * A callback for the user's option selection
 */

public interface OptionCallback {
    /**
     * Options 0 to 3 come from ReportIssueDialog; options 4 to 6 come from the Choice listeners.
     */
    void onOptionSelected(int option);
}
