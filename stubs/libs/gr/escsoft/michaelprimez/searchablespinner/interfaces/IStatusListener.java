// Stand-in for the SearchableSpinner library's open/close listener (the library is not served here).
package gr.escsoft.michaelprimez.searchablespinner.interfaces;

public interface IStatusListener {
    void spinnerIsOpening();

    void spinnerIsClosing();
}
