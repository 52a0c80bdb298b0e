/*
 * Server stand-in: the mandate flows (MAN). The customer's creditor accounts with their short names
 * are in [mandatecreditoraccounts], its default value templates in [mandatetemplates], the mandate
 * instruments with their cut-off times in [mandateinstruments], the banks taking part in mandates
 * (and in registered mandates) with their BICs and branch codes in [mandatebanks]. Submitted
 * batches go to [mandatebatches] and their instructions to [mandateinstructions]; the registered
 * mandates are in [mandates], their collections in [mandatecollections]; every event on a mandate
 * or an instruction is recorded in [mandatehistory]; uploaded mandate files are kept in
 * [mandatefiles]. Dates are kept as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss in the server's zone.
 */
package za.co.sb.server.standin;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTO;
import za.co.sb.payments.mandateinstrumentservice.to.MandateInstrumentTOList;
import za.co.sb.payments.mandatesdefaultvaluetemplate.to.MandatesDefaultValueTemplateTO;
import za.co.sb.payments.mandatesservice.cva.to.ExportMandateListTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTO;
import za.co.sb.payments.mandatesservice.to.CreditorAccountDetailTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankAccountDetailsTOList;
import za.co.sb.payments.mandatesservice.to.DebtorBankDetailTO;
import za.co.sb.payments.mandatesservice.to.ExportMandateTO;
import za.co.sb.payments.mandatesservice.to.MandateBatchTO;
import za.co.sb.payments.mandatesservice.to.MandateCollectionHistoryListTO;
import za.co.sb.payments.mandatesservice.to.MandateCollectionHistoryTO;
import za.co.sb.payments.mandatesservice.to.MandateCutOffTimeTO;
import za.co.sb.payments.mandatesservice.to.MandateFileCRUDTO;
import za.co.sb.payments.mandatesservice.to.MandateHistoryTO;
import za.co.sb.payments.mandatesservice.to.MandateHistoryTOList;
import za.co.sb.payments.mandatesservice.to.MandateInstructionTO;
import za.co.sb.payments.mandatesservice.to.MandateListTO;
import za.co.sb.payments.mandatesservice.to.MandateTO;

public class MandateHandlers implements HandlerGroup {

    /** The message domain of the mandate events, whose texts are "mandatehistory.<number>". */
    static final String HISTORY_DOMAIN = "mandatehistory";
    static final long EVENT_CREATED = 100;
    static final long EVENT_DRAFT_SAVED = 101;
    static final long EVENT_AMENDED = 102;
    static final long EVENT_RESUBMITTED = 103;
    static final long EVENT_CANCELLATION_REQUESTED = 104;
    static final long EVENT_ADDED_TO_BATCH = 105;

    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Africa/Johannesburg");

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchAccNumShortnmForMandates", (request, store) -> creditorAccounts(store));
        server.register("fetchDefaultValueTemplates", (request, store) -> templates(store));
        server.register("fetchMandateInstrument", (request, store) -> instruments(store));
        server.register("fetchDebtorBankForMandate", (request, store) -> banks(null, store));
        server.register("fetchDebtorBankForRM", (request, store) -> banks((StringParamQueryTO) request, store));
        server.register("fetchSortCodeForMandate", (request, store) -> branchCodes((DebtorBankDetailTO) request, store));
        server.register("submitMandateBatch", (request, store) -> submit((MandateBatchTO) request, store));
        server.register("addMandateToBatch", (request, store) -> addToBatch((MandateBatchTO) request, store));
        server.register("fetchMandateList", (request, store) -> mandateList(store));
        server.register("fetchMandateInstructionDetails",
                (request, store) -> instruction((EntityKeyQueryTO) request, store));
        server.register("fetchMandateHistory", (request, store) -> history((MandateHistoryTO) request, store));
        server.register("fetchMandateCollectionHistory",
                (request, store) -> collections((EntityKeyQueryTO) request, store));
        server.register("cancelMandate", (request, store) -> cancel((MandateBatchTO) request, store));
        server.register("fetchMandateExportList", (request, store) -> exportList(store));
        server.registerDownload("DownloadMultipleMandateExportAction",
                (request, store) -> suspensionFiles((ExportMandateListTO) request, store));
        server.registerDownload("DownloadMandateExportAction",
                (request, store) -> suspensionFile((ExportMandateTO) request, store));
        server.register("uploadMandateFile", (request, store) -> upload((MandateFileCRUDTO) request, store));
    }

    /** The signed-in customer's creditor accounts, one entry an account and short name. */
    static CreditorAccountDetailTOList creditorAccounts(Store store) {
        CreditorAccountDetailTOList list = new CreditorAccountDetailTOList();
        for (Map<String, String> row : store.rows("mandatecreditoraccounts")) {
            if (customerId(store).equals(row.get("customerId"))) {
                list.getCreditorAccountDetailTOList().add(Rows.toBean(row, CreditorAccountDetailTO.class));
            }
        }
        return list;
    }

    /** The signed-in customer's default value templates. */
    static MandatesDefaultValueTemplateTO templates(Store store) {
        MandatesDefaultValueTemplateTO answer = new MandatesDefaultValueTemplateTO();
        for (Map<String, String> row : store.rows("mandatetemplates")) {
            if (customerId(store).equals(row.get("customerId"))) {
                answer.getMandatesDefValueTempTOList().add(bean(row, MandatesDefaultValueTemplateTO.class));
            }
        }
        return answer;
    }

    /** The mandate instruments, each with its cut-off time. */
    static MandateInstrumentTOList instruments(Store store) {
        MandateInstrumentTOList list = new MandateInstrumentTOList();
        for (Map<String, String> row : store.rows("mandateinstruments")) {
            MandateInstrumentTO instrument = Rows.toBean(row, MandateInstrumentTO.class);
            instrument.getMandateCutOffTimeTOList().add(Rows.toBean(row, MandateCutOffTimeTO.class));
            list.getMandateInstrumentTOList().add(instrument);
        }
        return list;
    }

    /** The banks taking part in mandates; with the query RM, those taking part in registered mandates. */
    static DebtorBankAccountDetailsTOList banks(StringParamQueryTO query, Store store) {
        boolean registered = query != null && "RM".equalsIgnoreCase(query.getInputStringParam());
        DebtorBankAccountDetailsTOList list = new DebtorBankAccountDetailsTOList();
        for (Map<String, String> row : store.rows("mandatebanks")) {
            if (!registered || "Y".equals(row.get("registeredMandates"))) {
                list.getDebtorBankAccountDetailsTOList().add(Rows.toBean(row, DebtorBankDetailTO.class));
            }
        }
        return list;
    }

    /** The universal branch code of the bank asked for (in the BIC field), none for a bank without one. */
    static DebtorBankAccountDetailsTOList branchCodes(DebtorBankDetailTO bank, Store store) {
        DebtorBankAccountDetailsTOList list = new DebtorBankAccountDetailsTOList();
        for (Map<String, String> row : store.rows("mandatebanks")) {
            if (row.get("participatingAgentBank").equalsIgnoreCase(bank.getParticipatingAgentBank())
                    && row.get("branchCode") != null) {
                DebtorBankDetailTO branch = new DebtorBankDetailTO();
                branch.setParticipatingAgentBank(row.get("participatingAgentBank"));
                branch.setBic(row.get("branchCode"));
                list.getDebtorBankAccountDetailsTOList().add(branch);
            }
        }
        return list;
    }

    /**
     * Stores a submitted batch with its instructions: a batch or instruction the store holds
     * already (a draft, a registered mandate sent again) is updated, a new one added; an amendment
     * is always a new instruction of its mandate. Each instruction's event is recorded. The answer
     * is the batch with its key and its instructions' keys.
     */
    static MandateBatchTO submit(MandateBatchTO batch, Store store) {
        Map<String, String> batchRow = batchRow(batch, batch.getEntityKey(), "N", store);
        for (MandateInstructionTO instruction : batch.getMandateInstructionTOList()) {
            storeInstruction(instruction, batchRow.get("batchKey"), false, store);
        }
        return stored(batch, batchRow, store);
    }

    /**
     * Keeps the batch the customer is capturing (one the store holds open for it, or a new one):
     * the batch comes again each time an instruction is added, the new instruction last, which is
     * stored in it. The answer is the batch with its key.
     */
    static MandateBatchTO addToBatch(MandateBatchTO batch, Store store) {
        Long openKey = null;
        for (Map<String, String> row : store.rows("mandatebatches")) {
            if (customerId(store).equals(row.get("customerId")) && "Y".equals(row.get("open"))) {
                openKey = Long.valueOf(row.get("batchKey"));
            }
        }
        Map<String, String> batchRow = batchRow(batch, openKey, "Y", store);
        List<MandateInstructionTO> instructions = batch.getMandateInstructionTOList();
        storeInstruction(instructions.get(instructions.size() - 1), batchRow.get("batchKey"), true, store);
        return stored(batch, batchRow, store);
    }

    /** The row of the batch of that key, updated, or a new one. */
    private static Map<String, String> batchRow(MandateBatchTO batch, Long batchKey, String open, Store store) {
        Map<String, String> batchRow = batchKey == null ? null
                : store.find("mandatebatches", "batchKey", String.valueOf(batchKey));
        if (batchRow == null) {
            batchRow = store.insert("mandatebatches", "batchKey", new LinkedHashMap<>());
        }
        batchRow.put("customerId", customerId(store));
        batchRow.put("status", batch.getStatus());
        batchRow.put("action", batch.getAction());
        batchRow.put("open", open);
        batchRow.put("creationDateAndTime", text(new Date()));
        batchRow.put("cutOffTime", batch.getMandateCutOffTimeTO() == null ? null : batch.getMandateCutOffTimeTO().getCutOffTime());
        batchRow.put("instructionCount", String.valueOf(batch.getMandateInstructionTOList().size()));
        return batchRow;
    }

    private static void storeInstruction(MandateInstructionTO instruction, String batchKey, boolean addedToBatch,
            Store store) {
        boolean amendment = "A".equals(instruction.getAction());
        Map<String, String> row = amendment || instruction.getMandateInstructionKey() == null ? null
                : store.find("mandateinstructions", "mandateInstructionKey",
                        String.valueOf(instruction.getMandateInstructionKey()));
        boolean resubmitted = row != null;
        Map<String, String> values = row(instruction);
        values.remove("mandateKey");
        if (row == null) {
            values.remove("mandateInstructionKey");
            values.put("creationDateAndTime", text(new Date()));
            row = store.insert("mandateinstructions", "mandateInstructionKey", values);
        } else {
            values.remove("creationDateAndTime");
            row.putAll(values);
        }
        row.put("batchKey", batchKey);
        row.put("customerId", customerId(store));
        Map<String, String> mandate = instruction.getMandateReferenceNumber() == null ? null
                : store.find("mandates", "mandateReferenceNumber", instruction.getMandateReferenceNumber());
        if (mandate != null) {
            row.put("mandateKey", mandate.get("mandateKey"));
        }
        long event = addedToBatch ? EVENT_ADDED_TO_BATCH
                : "SAV".equals(instruction.getStatus()) ? EVENT_DRAFT_SAVED
                : amendment ? EVENT_AMENDED : resubmitted ? EVENT_RESUBMITTED : EVENT_CREATED;
        record(mandate == null ? null : mandate.get("mandateKey"), row.get("mandateInstructionKey"),
                instruction.getAuthenticationType(), event, store);
    }

    /** The batch as stored: its key, status and instructions with their keys. */
    private static MandateBatchTO stored(MandateBatchTO batch, Map<String, String> batchRow, Store store) {
        MandateBatchTO answer = new MandateBatchTO();
        answer.setEntityKey(Long.valueOf(batchRow.get("batchKey")));
        answer.setStatus(batchRow.get("status"));
        answer.setAction(batchRow.get("action"));
        answer.setCustomerID(batch.getCustomerID());
        for (Map<String, String> row : store.rows("mandateinstructions")) {
            if (batchRow.get("batchKey").equals(row.get("batchKey"))) {
                answer.getMandateInstructionTOList().add(bean(row, MandateInstructionTO.class));
            }
        }
        return answer;
    }

    /**
     * The signed-in customer's mandates, and its batches with their instructions; whether the
     * customer sends mandate suspensions to the bank as host files ([mandatecustomers]).
     */
    static MandateListTO mandateList(Store store) {
        MandateListTO list = new MandateListTO();
        for (Map<String, String> row : store.rows("mandates")) {
            if (customerId(store).equals(row.get("customerId"))) {
                list.getMandates().add(bean(row, MandateTO.class));
            }
        }
        for (Map<String, String> batchRow : store.rows("mandatebatches")) {
            if (customerId(store).equals(batchRow.get("customerId"))) {
                list.getBatches().add(stored(new MandateBatchTO(), batchRow, store));
            }
        }
        Map<String, String> customer = store.find("mandatecustomers", "customerId", customerId(store));
        list.setSuspHostFileUpload(customer != null && "Y".equals(customer.get("suspHostFileUpload")));
        return list;
    }

    /** The instruction of the key asked for; none when the store has none. */
    static MandateInstructionTO instruction(EntityKeyQueryTO query, Store store) {
        Map<String, String> row = store.find("mandateinstructions", "mandateInstructionKey",
                String.valueOf(query.getEntityKey()));
        return row == null ? null : bean(row, MandateInstructionTO.class);
    }

    /** The events of the mandate, or of the instruction, asked for, oldest first. */
    static MandateHistoryTOList history(MandateHistoryTO query, Store store) {
        MandateHistoryTOList list = new MandateHistoryTOList();
        for (Map<String, String> row : store.rows("mandatehistory")) {
            boolean ofMandate = query.getMandateKey() != null
                    && String.valueOf(query.getMandateKey()).equals(row.get("mandateKey"));
            boolean ofInstruction = query.getMandateInstructionKey() != null
                    && String.valueOf(query.getMandateInstructionKey()).equals(row.get("mandateInstructionKey"));
            if (ofMandate || ofInstruction) {
                list.getMandateHistoryTOList().add(bean(row, MandateHistoryTO.class));
            }
        }
        list.getMandateHistoryTOList().sort((a, b) -> a.getEventTimestamp().compareTo(b.getEventTimestamp()));
        return list;
    }

    /** The collections made under the mandate asked for, oldest first. */
    static MandateCollectionHistoryListTO collections(EntityKeyQueryTO query, Store store) {
        MandateCollectionHistoryListTO list = new MandateCollectionHistoryListTO();
        for (Map<String, String> row : store.rows("mandatecollections")) {
            if (String.valueOf(query.getEntityKey()).equals(row.get("mandateKey"))) {
                list.getMandateCollectionHistory().add(bean(row, MandateCollectionHistoryTO.class));
            }
        }
        list.getMandateCollectionHistory().sort((a, b) -> a.getCollectionDate().compareTo(b.getCollectionDate()));
        return list;
    }

    /**
     * Asks for the cancellation of a mandate, or of an instruction on its way: a cancellation
     * instruction of its details goes into a new batch, and the event is recorded on the mandate or
     * instruction cancelled. The answer is the batch as stored.
     */
    static MandateBatchTO cancel(MandateBatchTO request, Store store) {
        MandateInstructionTO cancelled = request.getMandateInstructionTOList().get(0);
        String mandateKey = cancelled instanceof MandateTO ? String.valueOf(((MandateTO) cancelled).getMandateKey()) : null;
        String cancelledKey = cancelled.getMandateInstructionKey() == null ? null
                : String.valueOf(cancelled.getMandateInstructionKey());
        Map<String, String> batchRow = new LinkedHashMap<>();
        batchRow.put("customerId", customerId(store));
        batchRow.put("status", "PR");
        batchRow.put("action", "C");
        batchRow.put("open", "N");
        batchRow.put("creationDateAndTime", text(new Date()));
        batchRow.put("instructionCount", "1");
        store.insert("mandatebatches", "batchKey", batchRow);
        Map<String, String> values = row(cancelled);
        values.remove("mandateInstructionKey");
        values.remove("mandateKey");
        values.put("action", "C");
        values.put("status", "PR");
        values.put("submissionMechanism", "Online");
        values.put("creationDateAndTime", text(new Date()));
        values.put("batchKey", batchRow.get("batchKey"));
        values.put("customerId", customerId(store));
        values.put("mandateKey", mandateKey);
        values.put("cancelledInstructionKey", cancelledKey);
        store.insert("mandateinstructions", "mandateInstructionKey", values);
        record(mandateKey, cancelledKey, cancelled.getAuthenticationType(), EVENT_CANCELLATION_REQUESTED, store);
        return stored(request, batchRow, store);
    }

    /** The signed-in customer's mandates as an export lists them. */
    static ExportMandateListTO exportList(Store store) {
        ExportMandateListTO list = new ExportMandateListTO();
        for (Map<String, String> row : store.rows("mandates")) {
            if (customerId(store).equals(row.get("customerId"))) {
                list.getMandates().add(bean(row, ExportMandateTO.class));
            }
        }
        return list;
    }

    /**
     * The suspension files of the suspended mandates listed, in the format asked for (MANDATE_XML,
     * else the flat file), each gzip-compressed, in a zip archive.
     */
    static byte[] suspensionFiles(ExportMandateListTO request, Store store) {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (ExportMandateTO listed : request.getMandates()) {
                Map<String, String> mandate = store.find("mandates", "mandateReferenceNumber",
                        listed.getMandateReferenceNumber());
                if (mandate != null && "SUSP".equals(mandate.get("status"))) {
                    out.putNextEntry(new ZipEntry(mandate.get("mandateReferenceNumber") + ".gz"));
                    ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(gzipped)) {
                        gzip.write(suspension(mandate, request.getFormat()));
                    }
                    out.write(gzipped.toByteArray());
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The suspension files cannot be zipped", e);
        }
        return zip.toByteArray();
    }

    /** The suspension file of the suspended mandate asked for, in a zip archive; none for another mandate. */
    static byte[] suspensionFile(ExportMandateTO request, Store store) {
        Map<String, String> mandate = store.find("mandates", "mandateReferenceNumber", request.getMandateReferenceNumber());
        if (mandate == null || !"SUSP".equals(mandate.get("status"))) {
            return null;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(mandate.get("mandateReferenceNumber")
                    + ("MANDATE_XML".equals(request.getFormat()) ? ".xml" : ".txt")));
            out.write(suspension(mandate, request.getFormat()));
            out.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException("The suspension file cannot be zipped", e);
        }
        return zip.toByteArray();
    }

    /** A mandate's suspension record: an XML document, or a line of fixed-width fields. */
    private static byte[] suspension(Map<String, String> mandate, String format) {
        String[] fields = {"mandateReferenceNumber", "contractReference", "creditorAbbreviatedShortName", "debtorName",
            "debtorAccountNumber", "cancellationReason"};
        int[] widths = {22, 14, 10, 35, 19, 4};
        StringBuilder record = new StringBuilder();
        if ("MANDATE_XML".equals(format)) {
            record.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<MandateSuspension>\n");
            for (String field : fields) {
                String value = mandate.get(field) == null ? "" : mandate.get(field);
                record.append("  <").append(field).append('>')
                        .append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        .append("</").append(field).append(">\n");
            }
            record.append("</MandateSuspension>\n");
        } else {
            for (int i = 0; i < fields.length; i++) {
                String value = mandate.get(fields[i]) == null ? "" : mandate.get(fields[i]);
                record.append(String.format("%-" + widths[i] + "." + widths[i] + "s", value));
            }
            record.append('\n');
        }
        return record.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Stores a mandate file the customer uploaded in [mandatefiles]. A plain file comes
     * gzip-compressed: its non-blank lines are its mandates, and one without any is rejected with an
     * issue. An encrypted file is stored as received. The answer is the file with its key, status
     * and issues.
     */
    static MandateFileCRUDTO upload(MandateFileCRUDTO request, Store store) {
        Map<String, String> file = new LinkedHashMap<>();
        file.put("customerId", customerId(store));
        file.put("fileName", request.getFileName());
        file.put("uploaded", text(new Date()));
        IssueLogTO issues = new IssueLogTO();
        byte[] data = request.getFileData() == null ? new byte[0] : request.getFileData();
        if (data.length > 1 && data[0] == (byte) 0x1f && data[1] == (byte) 0x8b) {
            long records;
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                records = new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).count();
            } catch (IOException e) {
                throw new IllegalStateException("The uploaded mandate file cannot be read", e);
            }
            file.put("recordCount", String.valueOf(records));
            if (records == 0) {
                IssueTO issue = new IssueTO();
                issue.setDomain("FileUpload");
                issue.setMessageCode("ERRfileHasNoRecords");
                issue.setMessageParams(new String[] {request.getFileName()});
                issues.getIssues().add(issue);
            }
            file.put("status", issues.getIssues().isEmpty() ? "Uploaded" : "Rejected");
        } else {
            file.put("fileSize", String.valueOf(data.length));
            file.put("status", "Received");
        }
        store.insert("mandatefiles", "fileKey", file);
        MandateFileCRUDTO answer = new MandateFileCRUDTO();
        answer.setEntityKey(Long.valueOf(file.get("fileKey")));
        answer.setEntityStatus(file.get("status"));
        answer.setAction(request.getAction());
        answer.setFileName(request.getFileName());
        answer.setIssues(issues);
        return answer;
    }

    /** Records an event of a mandate or an instruction in its audit trail. */
    static void record(String mandateKey, String instructionKey, String authType, long event, Store store) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("mandateKey", mandateKey);
        entry.put("mandateInstructionKey", instructionKey);
        entry.put("eventTimestamp", text(new Date()));
        entry.put("eventType", event == EVENT_CANCELLATION_REQUESTED ? "Cancel" : event == EVENT_AMENDED ? "Amend"
                : event == EVENT_DRAFT_SAVED ? "Draft" : "Submit");
        entry.put("customerUserName", store.rows("user").get(0).get("userName"));
        entry.put("submissionMechanism", "Online");
        entry.put("authType", authType);
        entry.put("messageDomain", HISTORY_DOMAIN);
        entry.put("messageNumber", String.valueOf(event));
        store.insert("mandatehistory", null, entry);
    }

    static String customerId(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    /** A bean of the type from a row whose dates are text (yyyy-MM-dd, or with the time). */
    static <T> T bean(Map<String, String> row, Class<T> type) {
        Map<String, String> values = new LinkedHashMap<>(row);
        for (PropertyDescriptor p : properties(type)) {
            String value = values.get(p.getName());
            if (p.getPropertyType() == Date.class && value != null) {
                values.put(p.getName(), String.valueOf(date(value).getTime()));
            }
        }
        return Rows.toBean(values, type);
    }

    /** A row of the bean's simple properties, dates as text. */
    static Map<String, String> row(Object bean) {
        Map<String, String> row = new LinkedHashMap<>();
        for (PropertyDescriptor p : properties(bean.getClass())) {
            if (p.getReadMethod() == null || "class".equals(p.getName())) {
                continue;
            }
            Object value;
            try {
                value = p.getReadMethod().invoke(bean);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Bean cannot be read: " + p.getName(), e);
            }
            if (value instanceof Date) {
                row.put(p.getName(), text((Date) value));
            } else if (value instanceof BigDecimal) {
                row.put(p.getName(), ((BigDecimal) value).toPlainString());
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                row.put(p.getName(), value.toString().isEmpty() ? null : value.toString());
            }
        }
        return row;
    }

    static String text(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(SERVER_ZONE);
        return format.format(date);
    }

    static Date date(String text) {
        SimpleDateFormat format = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
        format.setTimeZone(SERVER_ZONE);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("Not a date of the store: " + text, e);
        }
    }

    private static PropertyDescriptor[] properties(Class<?> type) {
        try {
            return Introspector.getBeanInfo(type).getPropertyDescriptors();
        } catch (IntrospectionException e) {
            throw new IllegalStateException("No bean: " + type.getName(), e);
        }
    }
}
