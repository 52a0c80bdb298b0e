/*
 * Stand-in for the payments' batch export strategy of an audit trail: a batch's audit trail, in
 * the delimiter type and date order given, under the title given, to the file given.
 */
package za.co.sb.payments.common.utils.payments.export.util.batch;

import java.io.IOException;
import java.io.Writer;

import za.co.sb.payments.common.to.instruction.InstructionGroupDetailsTO;

public class ExportStrategyImpl implements IExportStrategy {

    private final InstructionGroupDetailsTO batch;
    private final String fileName;
    private final Exporter.DelimiterType delimiterType;
    private final Exporter.SortOrder order;
    private final String templateName;

    public ExportStrategyImpl(InstructionGroupDetailsTO batch, String fileName, Exporter.DelimiterType delimiterType,
            Exporter.SortOrder order, String templateName) {
        this.batch = batch;
        this.fileName = fileName;
        this.delimiterType = delimiterType;
        this.order = order;
        this.templateName = templateName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void write(Writer writer) throws IOException {
        new AuditTrailExporter(delimiterType, order).write(writer, templateName, batch);
    }
}
