package amoled.alwaysondisplay.displayclock.Luko_classes;

/**
 * Empty holder that some screens create and never use.
 */
public final class UnusedHolder {
}
