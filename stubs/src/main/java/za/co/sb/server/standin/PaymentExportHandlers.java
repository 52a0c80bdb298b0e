/*
 * Server stand-in: the instruction, batch, audit trail and transaction export flows.
 * They read the payment batches that PaymentHandlers stores and acts on ([paybatches],
 * their instructions [payinstructions], TPP third-party payments or, where paymentType says so, OTT
 * own transfers, the instructions' payments [paytransactions] and the audit trail [payaudit]) in the
 * fields the exports give (batchRows, instructionRows, transactionRows); [vetunpaidtransactions]
 * are the transactions of the customers' vets and unpaids reports; [paymentexporttemplates] the
 * customers' export templates and [legacyexportformats] the legacy formats they may export in, by
 * usage (PAYMENTS for batches, VET or UNPAID for the reports). Days are given as yyyy-MM-dd.
 */
package za.co.sb.server.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.common.to.instruction.PaymentTransactionExportListTO;
import za.co.sb.payments.common.to.instruction.TransactionExportTO;
import za.co.sb.payments.customerpaymenttypeservice.to.PaymentTypeTO;
import za.co.sb.payments.instructionservice.to.BatchInstructionLegacyExportTO;
import za.co.sb.payments.instructionservice.to.ExportAuditQueryTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InterimAuditBatchDetailsReportTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryListTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryRootTO;
import za.co.sb.payments.instructionservice.to.PaymentTransactionHistoryTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.transactionsreportsservice.to.CreditTransactionTO;
import za.co.sb.payments.transactionsreportsservice.to.FileMapperExportTransactionTO;
import za.co.sb.payments.transactionsreportsservice.to.LegacyExportTransactionQueryTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionExportListTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionPKTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionQueryListTO;
import za.co.sb.payments.transactionsreportsservice.to.TransactionsQueryTO;
import za.co.sb.platform.common.utils.gzip.GzipUtils;

public class PaymentExportHandlers implements HandlerGroup {

    /** The usage of the templates and legacy formats of payment batches. */
    static final String PAYMENTS = "PAYMENTS";
    /** The kinds of transaction list and the payment types they hold. */
    static final String PAYMENTS_LIST = "Payments";
    static final String OWN_TRANSFERS_LIST = "Own_Transfers";

    @Override
    public void register(ServerStandIn server) {
        // The session flow that names the signed-in user, which the exports send with their queries.
        server.register("fetchPaymentBatches", (request, store) -> batches(store));
        server.register("fetchPaymentBatchDetails", (request, store) -> batchDetails((EntityKeyQueryTO) request, store));
        server.register("fetchFileMapperExport", ExportAuditQueryTO.class,
                (request, store) -> batchTemplateExport((ExportAuditQueryTO) request, store));
        server.register("fetchTransactionExportList", (request, store) -> transactionList((StringTO) request, store));
        server.register("fetchVetUnpaidTransactions", (request, store) -> report((TransactionQueryListTO) request, store));
        server.register("VetUnpaidExportTransactionList",
                (request, store) -> reportExport((TransactionQueryListTO) request, store));
        server.register("fetchVetUnpaidFileMapperExport",
                (request, store) -> reportTemplateExport((FileMapperExportTransactionTO) request, store));
        server.register("fetchPaymentTransactionHistory", (request, store) -> history(store));
        server.registerDownload("DownloadLegacyExportAction", PaymentExportHandlers::legacyExport);
    }

    /** The signed-in customer's payment batches, their keys, names and statuses. */
    static ListTransferObject<InstructionGroupDetailsTO> batches(Store store) {
        ListTransferObject<InstructionGroupDetailsTO> list = new ListTransferObject<>();
        for (Map<String, String> row : batchRows(store)) {
            if (customerId(store).equals(row.get("customerId"))) {
                list.getList().add(batchSummary(row));
            }
        }
        return list;
    }

    /**
     * The signed-in customer's batch of the key asked for: its details, the templates and legacy
     * formats its customer may export it in (none: null), and the audit trail of the batch and of
     * its instructions.
     */
    static InstructionGroupDetailsTO batchDetails(EntityKeyQueryTO query, Store store) {
        Map<String, String> row = batchRow(query.getEntityKey(), store);
        InstructionGroupDetailsTO batch = batchSummary(row);
        batch.setDateCreated(new Timestamp(Long.parseLong(row.get("dateCreated"))));
        FileMapperTemplateRequestListTO templates = templates(PAYMENTS, store);
        batch.setTemplates(templates.getList().isEmpty() ? null : templates);
        List<String> formats = legacyFormats(PAYMENTS, store);
        batch.setLegacyFormatsArray(formats.isEmpty() ? null : formats.toArray(new String[0]));
        List<String> instructions = new ArrayList<>();
        for (Map<String, String> instruction : instructionRows(row, store)) {
            instructions.add(instruction.get("instructionKey"));
        }
        for (Map<String, String> audit : store.rows("payaudit")) {
            boolean ofInstruction = "Instruction".equals(audit.get("entityType")) && instructions.contains(audit.get("entityKey"));
            if (ofInstruction || "Group".equals(audit.get("entityType")) && row.get("instructionGroupKey").equals(audit.get("entityKey"))) {
                InstructionAuditTO entry = Rows.toBean(audit, InstructionAuditTO.class);
                entry.setAuditDate(new Date(Long.parseLong(audit.get("auditEventTimeStamp"))));
                entry.setAction(audit.get("auditEvent"));
                entry.setInstructionId(ofInstruction ? audit.get("entityKey") : null);
                batch.getInstructionAudits().add(entry);
            }
        }
        return batch;
    }

    /**
     * The audit report of the signed-in customer's batch of the key asked for, as the batch screen
     * prints it (PaymentHandlers.auditReport), with the batch's name and way of submission and its
     * instructions as the exports give them.
     */
    static InterimAuditBatchDetailsReportTO batchReport(EntityKeyQueryTO query, Store store) {
        Map<String, String> row = batchRow(query.getEntityKey(), store);
        InterimAuditBatchDetailsReportTO report = PaymentHandlers.auditReport(query.getEntityKey(), store);
        report.setInstructionGroupKey(query.getEntityKey());
        report.setBatchName(row.get("batchName"));
        report.setSubmissionMachanism(row.get("submissionMechanism"));
        for (Map<String, String> instruction : instructionRows(row, store)) {
            report.getInstructions().add(instruction(instruction, store));
        }
        return report;
    }

    /** The batch's transactions in the fields of the template picked, gzip-compressed. */
    static FileMapperExportResultTO batchTemplateExport(ExportAuditQueryTO query, Store store) {
        Map<String, String> batch = batchRow(query.getInstructionGroupDetailsTO().getEntityKey(), store);
        List<Map<String, String>> lines = new ArrayList<>();
        for (Map<String, String> instruction : instructionRows(batch, store)) {
            for (Map<String, String> transaction : transactionRows(instruction, store)) {
                Map<String, String> line = new LinkedHashMap<>(batch);
                line.putAll(instruction);
                line.putAll(transaction);
                lines.add(line);
            }
        }
        return templateExport(query.getTemplateId(), lines, store);
    }

    /** The signed-in customer's transactions of the list asked for: Payments (TPP) or Own_Transfers (OTT). */
    static PaymentTransactionExportListTO transactionList(StringTO kind, Store store) {
        String paymentType = PAYMENTS_LIST.equals(kind.getValue()) ? "TPP"
                : OWN_TRANSFERS_LIST.equals(kind.getValue()) ? "OTT" : null;
        if (paymentType == null) {
            throw new TanzaniteRuntimeException("ERRunknownTransactionList " + kind.getValue());
        }
        PaymentTransactionExportListTO list = new PaymentTransactionExportListTO();
        for (Map<String, String> batch : batchRows(store)) {
            if (!customerId(store).equals(batch.get("customerId"))) {
                continue;
            }
            for (Map<String, String> instruction : instructionRows(batch, store)) {
                if (paymentType.equals(instruction.get("paymentType"))) {
                    for (Map<String, String> transaction : transactionRows(instruction, store)) {
                        TransactionExportTO export = Rows.toBean(transaction, TransactionExportTO.class);
                        export.setInstructionId(instruction.get("instructionId"));
                        export.setBatchId(batch.get("customerBatchRef"));
                        export.setDebitAccNo(instruction.get("debitAccountNumber"));
                        export.setBic(transaction.get("bankCode"));
                        export.setValueDate(instruction.get("valueDay"));
                        export.setClientStatus(transaction.get("statusCode"));
                        list.getTransactionExportList().add(export);
                    }
                }
            }
        }
        return list;
    }

    /**
     * The signed-in customer's transactions of the report type and service level asked for whose
     * action date falls in the period (from and to days included), instruction by instruction,
     * and whether the customer is South African (the bank's own formats apply).
     */
    static TransactionExportListTO report(TransactionQueryListTO query, Store store) {
        TransactionExportListTO report = reportOf(query, store);
        Date from = query.getFromDate() == null ? null : day(new Date(query.getFromDate()));
        Date to = query.getToDate() == null ? null : day(new Date(query.getToDate()));
        for (Map<String, String> row : store.rows("vetunpaidtransactions")) {
            Date action = date(row.get("actionDay"));
            if (customerId(store).equals(row.get("customerId")) && Rows.matches(row.get("reportType"), query.getReportType())
                    && Rows.matches(row.get("serviceLevel"), query.getServiceLevel())
                    && (from == null || !action.before(from)) && (to == null || !action.after(to))) {
                addCredit(report, row);
            }
        }
        Map<String, String> country = store.find("customercountry", "customerId", customerId(store));
        report.setCountryFlag(country != null && "ZA".equals(country.get("countryCode")));
        return report;
    }

    /**
     * The transactions picked in a vets or unpaids report, instruction by instruction, with the
     * legacy formats and templates the customer may export the report type in (none: null).
     */
    static TransactionExportListTO reportExport(TransactionQueryListTO query, Store store) {
        TransactionExportListTO report = reportOf(query, store);
        for (TransactionsQueryTO picked : query.getTransactionQueryList()) {
            Map<String, String> row = reportRow(picked.getInstructionKey(), picked.getTransactionId(), store);
            if (row == null || !Rows.matches(row.get("reportType"), query.getReportType())) {
                throw new TanzaniteRuntimeException("ERRtransactionNotFound " + picked.getTransactionId());
            }
            addCredit(report, row);
        }
        List<String> formats = legacyFormats(query.getReportType(), store);
        report.setLegacyFormats(formats.isEmpty() ? null : formats);
        FileMapperTemplateRequestListTO templates = templates(query.getReportType(), store);
        report.setTemplates(templates.getList().isEmpty() ? null : templates);
        return report;
    }

    /** The picked transactions of a report in the fields of the template picked, gzip-compressed. */
    static FileMapperExportResultTO reportTemplateExport(FileMapperExportTransactionTO query, Store store) {
        return templateExport(query.getTemplateId(), reportRows(query.getCustomerKey(), query.getTransactions(), store),
                store);
    }

    /**
     * The signed-in customer's third-party payments of the payment types the signed-in user holds
     * (PaymentHandlers.paymentTypes), beneficiary by beneficiary in the order first paid, each with
     * the payments made to it.
     */
    static PaymentTransactionHistoryListTO history(Store store) {
        List<String> held = new ArrayList<>();
        for (PaymentTypeTO type : PaymentHandlers.paymentTypes(store).getList()) {
            held.add(String.valueOf(type.getPaymentTypeKey()));
        }
        Map<String, PaymentTransactionHistoryRootTO> beneficiaries = new LinkedHashMap<>();
        for (Map<String, String> transaction : payments(store)) {
            if (!held.contains(transaction.get("paymentTypeKey"))) {
                continue;
            }
            PaymentTransactionHistoryRootTO beneficiary = beneficiaries.computeIfAbsent(
                    transaction.get("beneficiaryCode") != null ? transaction.get("beneficiaryCode")
                            : transaction.get("accountNumber"), code -> Rows.toBean(transaction,
                            PaymentTransactionHistoryRootTO.class));
            PaymentTransactionHistoryTO payment = Rows.toBean(transaction, PaymentTransactionHistoryTO.class);
            payment.setDate(date(transaction.get("valueDay")));
            payment.setHideBeneficiaryEnabled("Y".equals(transaction.get("hideBeneficiary")));
            beneficiary.getPaymentTransactionHistoryList().add(payment);
        }
        PaymentTransactionHistoryListTO list = new PaymentTransactionHistoryListTO();
        list.getList().addAll(beneficiaries.values());
        return list;
    }

    /**
     * The signed-in customer's stored third-party payments (transactionRows) in the order stored,
     * each with its instruction (paymentId), status, value day and payment type (key and name).
     */
    static List<Map<String, String>> payments(Store store) {
        List<Map<String, String>> payments = new ArrayList<>();
        for (Map<String, String> batch : batchRows(store)) {
            if (!customerId(store).equals(batch.get("customerId"))) {
                continue;
            }
            for (Map<String, String> instruction : instructionRows(batch, store)) {
                if (!"TPP".equals(instruction.get("paymentType"))) {
                    continue;
                }
                for (Map<String, String> transaction : transactionRows(instruction, store)) {
                    transaction.put("paymentId", instruction.get("instructionId"));
                    transaction.put("status", transaction.get("statusCode"));
                    transaction.put("valueDay", instruction.get("valueDay"));
                    transaction.put("paymentTypeKey", instruction.get("paymentTypeKey"));
                    transaction.put("paymentTypeName", batch.get("batchName"));
                    payments.add(transaction);
                }
            }
        }
        return payments;
    }

    /**
     * A legacy format file: of a batch (BatchInstructionLegacyExportTO, its transactions) or of the
     * transactions picked in a vets or unpaids report (LegacyExportTransactionQueryTO). A header
     * (H, format, what is exported, the customer's code), a record a transaction (D, bank or branch
     * code, account, amount in cents, reference, and for a report the reason code) and a trailer
     * (T, the number of records, their total in cents). None when the customer may not export in
     * that format.
     */
    static byte[] legacyExport(TransferObject request, Store store) {
        String format;
        String usage;
        List<Map<String, String>> records = new ArrayList<>();
        if (request instanceof BatchInstructionLegacyExportTO) {
            BatchInstructionLegacyExportTO query = (BatchInstructionLegacyExportTO) request;
            format = query.getFormat();
            usage = query.getType();
            Map<String, String> batch = batchRow(query.getInstructionGroupKey(), store);
            for (Map<String, String> instruction : instructionRows(batch, store)) {
                records.addAll(transactionRows(instruction, store));
            }
        } else {
            LegacyExportTransactionQueryTO query = (LegacyExportTransactionQueryTO) request;
            format = query.getSelectedFormat();
            usage = query.getReportType();
            records.addAll(reportRows(query.getCustomerKey(), query.getTransactions(), store));
        }
        if (!legacyFormats(usage, store).contains(format)) {
            return null;
        }
        StringBuilder file = new StringBuilder();
        file.append('H').append(pad(format, 6)).append(pad(usage, 8))
                .append(pad(store.rows("customer").get(0).get("displayCode"), 10)).append('\n');
        long total = 0;
        for (Map<String, String> record : records) {
            long cents = new BigDecimal(record.get("amount")).movePointRight(2).longValueExact();
            total += cents;
            String bank = record.get("branchCode") != null ? record.get("branchCode") : record.get("bankCode");
            file.append('D').append(pad(bank, 11)).append(pad(record.get("accountNumber"), 16))
                    .append(String.format("%013d", cents))
                    .append(pad(record.containsKey("reference") ? record.get("reference")
                            : record.get("beneficiaryReference"), 20));
            if (record.containsKey("reasonCode")) {
                file.append(pad(record.get("reasonCode"), 4));
            }
            file.append('\n');
        }
        file.append('T').append(String.format("%06d", records.size())).append(String.format("%015d", total))
                .append('\n');
        return file.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The lines in the template's fields, a header of the field names first: CSV comma, TXT tab delimited. */
    private static FileMapperExportResultTO templateExport(Long templateId, List<Map<String, String>> lines,
            Store store) {
        Map<String, String> template = store.find("paymentexporttemplates", "entityKey", String.valueOf(templateId));
        if (template == null || !customerId(store).equals(template.get("customerId"))) {
            throw new TanzaniteRuntimeException("ERRtemplateNotFound " + templateId);
        }
        String delimiter = "CSV".equalsIgnoreCase(template.get("inputFileFormat")) ? "," : "\t";
        String[] fields = template.get("fields").split(",");
        StringBuilder file = new StringBuilder(String.join(delimiter, fields)).append('\n');
        for (Map<String, String> line : lines) {
            List<String> values = new ArrayList<>();
            for (String field : fields) {
                values.add(line.get(field) == null ? "" : line.get(field));
            }
            file.append(String.join(delimiter, values)).append('\n');
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try {
            GzipUtils.moveCompressed(new ByteArrayInputStream(file.toString().getBytes(StandardCharsets.UTF_8)),
                    compressed);
        } catch (IOException e) {
            throw new TanzaniteRuntimeException("ERRexportFailed", e);
        }
        FileMapperExportResultTO result = new FileMapperExportResultTO();
        result.setResult(compressed.toByteArray());
        return result;
    }

    /** The customer's templates of the usage given. */
    private static FileMapperTemplateRequestListTO templates(String usage, Store store) {
        FileMapperTemplateRequestListTO list = new FileMapperTemplateRequestListTO();
        for (Map<String, String> row : store.rows("paymentexporttemplates")) {
            if (customerId(store).equals(row.get("customerId")) && Rows.matches(row.get("usage"), usage)) {
                list.getList().add(Rows.toBean(row, FileMapperTemplateRequestTO.class));
            }
        }
        return list;
    }

    /** The legacy formats the customer may export in for the usage given. */
    private static List<String> legacyFormats(String usage, Store store) {
        List<String> formats = new ArrayList<>();
        for (Map<String, String> row : store.rows("legacyexportformats")) {
            if (customerId(store).equals(row.get("customerId")) && row.get("usage").equalsIgnoreCase(String.valueOf(usage))) {
                formats.add(row.get("format"));
            }
        }
        return formats;
    }

    private static InstructionGroupDetailsTO batchSummary(Map<String, String> row) {
        InstructionGroupDetailsTO batch = Rows.toBean(row, InstructionGroupDetailsTO.class);
        batch.setEntityKey(Long.valueOf(row.get("instructionGroupKey")));
        return batch;
    }

    /** The signed-in customer's batch of the key. */
    private static Map<String, String> batchRow(Long key, Store store) {
        for (Map<String, String> row : batchRows(store)) {
            if (row.get("instructionGroupKey").equals(String.valueOf(key)) && customerId(store).equals(row.get("customerId"))) {
                return row;
            }
        }
        throw new TanzaniteRuntimeException("ERRbatchNotFound " + key);
    }

    /** The stored payment batches ([paybatches]): a batch is named by its payment type. */
    private static List<Map<String, String>> batchRows(Store store) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> batch : store.rows("paybatches")) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String column : new String[] {"instructionGroupKey", "customerId", "paymentTypeKey", "status", "dateCreated",
                "submissionMechanism"}) {
                row.put(column, batch.get(column));
            }
            row.put("batchName", batch.get("paymentType"));
            row.put("customerBatchRef", batch.get("customerBatchReference"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * The batch's instructions not deleted ([payinstructions]), by key: third-party payments (TPP)
     * unless their paymentType says otherwise, from the ordering account's number and name
     * ([customeraccounts]), on their execution day in the bank's time zone.
     */
    private static List<Map<String, String>> instructionRows(Map<String, String> batch, Store store) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> instruction : store.rows("payinstructions")) {
            if (batch.get("instructionGroupKey").equals(instruction.get("instructionGroupKey")) && !"ID".equals(instruction.get("statusCode"))) {
                Map<String, String> account = store.find("customeraccounts", "accountID", instruction.get("accountKey"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("instructionKey", instruction.get("instructionKey"));
                row.put("instructionId", instruction.get("instructionKey"));
                row.put("paymentType", instruction.get("paymentType") == null ? "TPP" : instruction.get("paymentType"));
                row.put("statusCode", instruction.get("statusCode"));
                row.put("debitAccountNumber", instruction.get("fromAccount"));
                row.put("debitAccountName", account == null ? null : account.get("accountName"));
                row.put("currency", instruction.get("transferCurrency"));
                row.put("valueDay", instruction.get("executionDate") == null ? null
                        : day.format(new Date(Long.parseLong(instruction.get("executionDate")))));
                row.put("paymentTypeKey", batch.get("paymentTypeKey"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A stored instruction with its credit transactions and their total. */
    private static InstructionCRUDTO instruction(Map<String, String> row, Store store) {
        InstructionCRUDTO instruction = Rows.toBean(row, InstructionCRUDTO.class);
        instruction.setEntityKey(Long.valueOf(row.get("instructionKey")));
        instruction.setValueDate(date(row.get("valueDay")));
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, String> transaction : transactionRows(row, store)) {
            TransactionCRUDTO credit = Rows.toBean(transaction, TransactionCRUDTO.class);
            credit.setEntityKey(Long.valueOf(transaction.get("transactionKey")));
            instruction.getCreditTransactions().add(credit);
            total = total.add(credit.getAmount());
        }
        instruction.setTotalAmount(total);
        return instruction;
    }

    /**
     * The instruction's payments ([paytransactions]): to the beneficiary of their code
     * ([beneficiaries]), hidden where their payment type hides beneficiaries ([paytypesettings]).
     */
    private static List<Map<String, String>> transactionRows(Map<String, String> instruction, Store store) {
        Map<String, String> settings = store.find("paytypesettings", "paymentTypeKey", instruction.get("paymentTypeKey"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> payment : store.rows("paytransactions")) {
            if (instruction.get("instructionKey").equals(payment.get("instructionKey"))) {
                Map<String, String> beneficiary = store.find("beneficiaries", "entityKey", payment.get("beneficiaryKey"));
                Map<String, String> row = new LinkedHashMap<>();
                row.put("transactionKey", payment.get("transactionId"));
                row.put("transactionId", payment.get("transactionId"));
                row.put("transactionType", payment.get("counterPartyType"));
                row.put("beneficiaryName", payment.get("accountOwnerName"));
                row.put("beneficiaryCode", beneficiary == null ? null : beneficiary.get("referenceIDX"));
                row.put("hideBeneficiary", settings != null && "true".equals(settings.get("hideBeneficiaryEnabled")) ? "Y" : "N");
                row.put("accountNumber", payment.get("accountNumber"));
                row.put("bankCode", payment.get("internationalBankCode"));
                row.put("amount", payment.get("amount"));
                row.put("currency", payment.get("currency"));
                row.put("beneficiaryReference", payment.get("description"));
                row.put("statusCode", payment.get("status"));
                row.put("payAlert", payment.get("payAlerts"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A report of the query's type, service level and period, without transactions yet. */
    private static TransactionExportListTO reportOf(TransactionQueryListTO query, Store store) {
        TransactionExportListTO report = new TransactionExportListTO();
        report.setReportType(query.getReportType());
        report.setServiceLevel(query.getServiceLevel());
        report.setFromDate(query.getFromDate());
        report.setToDate(query.getToDate());
        return report;
    }

    /** Adds the report row's credit transaction under its instruction, which is added where it is not yet. */
    private static void addCredit(TransactionExportListTO report, Map<String, String> row) {
        Long instructionKey = Long.valueOf(row.get("instructionKey"));
        za.co.sb.payments.transactionsreportsservice.to.TransactionExportTO instruction = null;
        for (za.co.sb.payments.transactionsreportsservice.to.TransactionExportTO listed : report.getExportTOList()) {
            if (instructionKey.equals(listed.getInstructionKey())) {
                instruction = listed;
            }
        }
        if (instruction == null) {
            instruction = Rows.toBean(row, za.co.sb.payments.transactionsreportsservice.to.TransactionExportTO.class);
            instruction.setAccountNumber(row.get("debitAccountNumber"));
            instruction.setActionDate(date(row.get("actionDay")));
            report.getExportTOList().add(instruction);
        }
        instruction.getCreditTransactions().add(Rows.toBean(row, CreditTransactionTO.class));
    }

    /** The customer's report rows of the keys given; the customer is named by its context. */
    private static List<Map<String, String>> reportRows(Long customerKey, List<TransactionPKTO> keys, Store store) {
        Map<String, String> customer = store.find("customer", "contextId", String.valueOf(customerKey));
        if (customer == null) {
            throw new TanzaniteRuntimeException("ERRcustomerNotFound " + customerKey);
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (TransactionPKTO key : keys) {
            Map<String, String> row = reportRow(key.getInstructionKey(), key.getTransactionId(), store);
            if (row == null || !customer.get("customerId").equals(row.get("customerId"))) {
                throw new TanzaniteRuntimeException("ERRtransactionNotFound " + key.getTransactionId());
            }
            rows.add(row);
        }
        return rows;
    }

    /** The signed-in customer's report row of the instruction key and transaction ID, or null. */
    private static Map<String, String> reportRow(Long instructionKey, String transactionId, Store store) {
        for (Map<String, String> row : store.rows("vetunpaidtransactions")) {
            if (String.valueOf(instructionKey).equals(row.get("instructionKey"))
                    && row.get("transactionId").equals(transactionId) && customerId(store).equals(row.get("customerId"))) {
                return row;
            }
        }
        return null;
    }

    private static String customerId(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    private static String pad(String value, int width) {
        String text = value == null ? "" : value;
        return text.length() >= width ? text.substring(0, width) : String.format("%-" + width + "s", text);
    }

    /** Midnight at the start of the date's day in the server's zone. */
    private static Date day(Date date) {
        return date(BeneficiaryHandlers.format("yyyy-MM-dd").format(date));
    }

    private static Date date(String day) {
        return parse(day, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        if (Rows.isBlank(text)) {
            return null;
        }
        try {
            return BeneficiaryHandlers.format(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("Not a date of the form " + pattern + ": " + text, e);
        }
    }
}
