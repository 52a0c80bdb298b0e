/*
 * Stand-in for the payments' audit trail exporter: a batch's audit trail as lines of delimited
 * values: the title, the batch (name, customer batch reference, status), a header, then one line
 * an entry (date and time in the server's zone, user, instruction, action, status) in the date order given.
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBDateFormats;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.payments.common.to.instruction.InstructionAuditTO;
import za.co.sb.payments.common.to.instruction.InstructionGroupDetailsTO;

public class AuditTrailExporter {

    /** Orders audit entries by their date, earliest first or last; entries without a date come first. */
    public static class InstructionAuditComparator implements Comparator<InstructionAuditTO> {

        private final Exporter.SortOrder order;

        public InstructionAuditComparator(Exporter.SortOrder order) {
            this.order = order;
        }

        @Override
        public int compare(InstructionAuditTO first, InstructionAuditTO second) {
            int byDate = Comparator.nullsFirst(Comparator.<Date>naturalOrder())
                    .compare(first.getAuditDate(), second.getAuditDate());
            return order == Exporter.SortOrder.DESCENDING ? -byDate : byDate;
        }
    }

    private final Exporter.DelimiterType delimiterType;
    private final Exporter.SortOrder order;

    public AuditTrailExporter(Exporter.DelimiterType delimiterType, Exporter.SortOrder order) {
        this.delimiterType = delimiterType;
        this.order = order;
    }

    public void write(Writer writer, String title, InstructionGroupDetailsTO batch) throws IOException {
        line(writer, title);
        line(writer, batch.getBatchName(), batch.getCustomerBatchRef(), batch.getStatus());
        line(writer, "Date", "User", "Instruction id", "Action", "Status");
        List<InstructionAuditTO> audits = new ArrayList<>(batch.getInstructionAudits());
        audits.sort(new InstructionAuditComparator(order));
        SimpleDateFormat format = DateConverter2.getSimpleDateFormat(SBDateFormats.SHORT, SBDateFormats.MEDIUM, SBTimeZones.SERVER);
        for (InstructionAuditTO audit : audits) {
            line(writer, audit.getAuditDate() == null ? "" : format.format(audit.getAuditDate()), audit.getUserName(),
                    audit.getInstructionId(), audit.getAction(), audit.getStatusCode());
        }
    }

    private void line(Writer writer, String... values) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                line.append(delimiterType.delimiter);
            }
            line.append(values[i] == null ? "" : values[i]);
        }
        writer.write(line.toString());
        writer.write(System.lineSeparator());
    }
}
