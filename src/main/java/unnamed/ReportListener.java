package unnamed;

/** Listens to the monitor's reports. */
public interface ReportListener {
}
