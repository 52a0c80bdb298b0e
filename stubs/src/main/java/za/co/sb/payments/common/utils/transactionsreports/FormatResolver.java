/*
 * Stand-in for the transactions reports' format resolver: the layout that a vets or unpaids report
 * is exported in, from its report type and the format picked (online banking by default, ACB, or
 * the bank's own unpaids format).
 */
package za.co.sb.payments.common.utils.transactionsreports;

public final class FormatResolver {

    /** The layouts of the vets and unpaids reports. */
    public enum ReportFormat {
        VET_NBOL, VET_ACB, UNPAID_NBOL, UNPAID_ACB, UNPAID_BANK
    }

    private FormatResolver() {
    }

    /** The layout of the report type (VET or UNPAID) in the format picked; the bank format is for unpaids. */
    public static ReportFormat getFormat(String reportType, boolean achFormat, boolean bankFormat) {
        if ("VET".equalsIgnoreCase(reportType)) {
            return achFormat ? ReportFormat.VET_ACB : ReportFormat.VET_NBOL;
        }
        if ("UNPAID".equalsIgnoreCase(reportType)) {
            if (bankFormat) {
                return ReportFormat.UNPAID_BANK;
            }
            return achFormat ? ReportFormat.UNPAID_ACB : ReportFormat.UNPAID_NBOL;
        }
        throw new IllegalArgumentException("Unknown report type: " + reportType);
    }
}
