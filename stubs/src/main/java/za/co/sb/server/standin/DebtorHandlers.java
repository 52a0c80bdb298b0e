/*
 * Server stand-in: the debtor flows. The customers' debtors are in
 * [debtors] (status A active, I inactive; action N settled, other actions await authorisation),
 * their audit entries in [debtoraudit], their collections in [debtorcollections]; the customers'
 * debtor file templates in [debtortemplates]; uploaded debtor files are kept in [debtorimports]
 * with what was found in them, and the new and existing records of a reviewed file are stored in
 * [debtors]. The active collection types are those of [typcollectiontypes] on
 * the customer's agreements whose status is N. Flows that other areas' screens call as well
 * answer the debtor screens' requests and hand the others to the handler registered before.
 */
package za.co.sb.server.standin;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.core.filemapper.to.FileMapperExportResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.ListQueryTransferObject;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObjectUtil;
import za.co.sb.payments.debtorservice.to.CounterPartyExportListTO;
import za.co.sb.payments.debtorservice.to.CounterPartyExportTO;
import za.co.sb.payments.debtorservice.to.CounterPartyListTO;
import za.co.sb.payments.debtorservice.to.CounterPartyQueryTO;
import za.co.sb.payments.debtorservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.debtorservice.to.DebtorCRUDListTO;
import za.co.sb.payments.debtorservice.to.DebtorCRUDTO;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryRootTO;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryRootToList;
import za.co.sb.payments.debtorservice.to.DebtorCollectionHistoryTO;
import za.co.sb.payments.debtorservice.to.DebtorDetailTO;
import za.co.sb.payments.debtorservice.to.DebtorExportQueryTO;
import za.co.sb.payments.debtorservice.to.LongTO;
import za.co.sb.payments.debtorservice.to.DebtorHistoryListQueryTO;
import za.co.sb.payments.debtorservice.to.DebtorHistoryQueryTO;
import za.co.sb.payments.debtorservice.to.DebtorQueryTO;
import za.co.sb.payments.debtorservice.to.ImportDebtorSummaryListTO;
import za.co.sb.payments.debtorservice.to.PaymentProfileListTO;

public class DebtorHandlers implements HandlerGroup {

    /** The fields of a record of the standard debtor file, in their order. */
    static final List<String> STANDARD_FIELDS = Arrays.asList("referenceIDX", "counterPartyName", "accountNumber",
            "accountType", "branchSortCode", "bankName", "bicSwiftCode", "iban", "countryCode", "collectionProfiles");

    /** The debtor record's property that holds a field of the file and store: the BIC's has its own name. */
    static String property(String field) {
        return "bicSwiftCode".equals(field) ? "internationalBankBicCode" : field;
    }

    private static final String ACTIVE = "A";
    private static final String SETTLED = "N";

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchDebtors", (request, store) -> debtors((DebtorQueryTO) request, store));
        server.register("fetchActiveCollectionTypes", (request, store) -> activeCollectionTypes(store));
        server.register("fetchCVADebtorForExport", (request, store) -> exportRows((DebtorExportQueryTO) request, store));
        server.register("fetchDebtorAuditListDetails", (request, store) -> audit((DebtorExportQueryTO) request, store));
        server.register("fetchDebtorListReportLogo", (request, store) -> reportLogo((CounterPartyQueryTO) request, store));
        server.register("fetchDebtorListReportDetails", (request, store) -> reportRows((DebtorExportQueryTO) request, store));
        server.register("fetchDebtorCollectionHistory", (request, store) ->
                history((DebtorHistoryListQueryTO) request, store));
        server.register("uploadDebtors", (request, store) -> upload((DebtorCRUDTO) request, store));
        server.register("importDebtors", (request, store) -> importDebtors((DebtorCRUDListTO) request, store));
        server.register("loadDebtors", (request, store) ->
                collectableDebtors((za.co.sb.payments.collectionservice.cva.to.DebtorQueryTO) request, store));
        server.register("fetchActiveFileMapperTemplates", LongTO.class, (request, store) -> templates((LongTO) request, store));
        server.register("fetchFileMapperExport", DebtorExportQueryTO.class,
                (request, store) -> templateExport((DebtorExportQueryTO) request, store));
    }

    static String customer(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    /** The signed-in customer's debtors. */
    static List<Map<String, String>> customerDebtors(Store store) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> row : store.rows("debtors")) {
            if (customer(store).equals(row.get("customerId"))) {
                found.add(row);
            }
        }
        return found;
    }

    /** The signed-in customer's debtor of the key, or null. */
    static Map<String, String> debtor(String key, Store store) {
        for (Map<String, String> row : customerDebtors(store)) {
            if (row.get("entityKey").equals(key)) {
                return row;
            }
        }
        return null;
    }

    /** A criterion as the screen sends it, its regular expression quoting taken off. */
    static String unquote(String criterion) {
        return criterion == null ? null : criterion.replaceAll("\\\\(.)", "$1");
    }

    /** The debtor belongs to a collection type of that name; any debtor where none is named. */
    static boolean collectedFor(Map<String, String> row, String collectionType) {
        if (Rows.isBlank(collectionType)) {
            return true;
        }
        String profiles = row.get("collectionProfiles");
        return profiles != null && Arrays.stream(profiles.split(",")).anyMatch(p -> p.trim().equalsIgnoreCase(collectionType.trim()));
    }

    /**
     * A page of the customer's debtors that hold what each criterion given holds (name, bank name:
     * anywhere; account number, IBAN, code, sort code, BIC: at the start; account type, country,
     * status: the same), ordered by name, with the customer's active collection types.
     */
    static CounterPartyListTO debtors(DebtorQueryTO q, Store store) {
        List<DebtorDetailTO> found = new ArrayList<>();
        for (Map<String, String> row : customerDebtors(store)) {
            if (Rows.contains(row.get("counterPartyName"), unquote(q.getCounterPartyName()))
                    && Rows.startsWith(row.get("accountNumber"), unquote(q.getAccountNumber()))
                    && Rows.startsWith(row.get("iban"), unquote(q.getIban()))
                    && collectedFor(row, q.getCollectionType())
                    && Rows.startsWith(row.get("referenceIDX"), unquote(q.getReferenceIDX()))
                    && Rows.startsWith(row.get("branchSortCode"), unquote(q.getBranchSortCode()))
                    && Rows.startsWith(row.get("bicSwiftCode"), unquote(q.getBicSwiftCode()))
                    && Rows.contains(row.get("bankName"), unquote(q.getBankName()))
                    && Rows.matches(row.get("accountType"), unquote(q.getAccountType()))
                    && Rows.matches(row.get("countryCode"), q.getCountryCode())
                    && Rows.matches(row.get("status"), q.getStatus())) {
                found.add(Rows.toBean(row, DebtorDetailTO.class));
            }
        }
        found.sort(Comparator.comparing(DebtorDetailTO::getCounterPartyName, String.CASE_INSENSITIVE_ORDER));
        CounterPartyListTO list = new CounterPartyListTO();
        list.setDebtorDetailTOs(page(found, q));
        list.setPaymentProfileListTO(activeCollectionTypes(store));
        return list;
    }

    /** Page pageNumber of pageSize items; all of them when pageSize is not positive. */
    static <T> List<T> page(List<T> items, ListQueryTransferObject q) {
        if (q.getPageSize() <= 0) {
            return items;
        }
        int from = Math.max(0, (q.getPageNumber() - 1) * q.getPageSize());
        return from >= items.size() ? new ArrayList<>()
                : new ArrayList<>(items.subList(from, Math.min(items.size(), from + q.getPageSize())));
    }

    /** The collection types of the customer's agreements whose status is N (active). */
    static PaymentProfileListTO activeCollectionTypes(Store store) {
        PaymentProfileListTO list = new PaymentProfileListTO();
        for (Map<String, String> agreement : PaymentTypeHandlers.agreements(store, null)) {
            for (Map<String, String> row : store.rows("typcollectiontypes")) {
                if (agreement.get("agreementKey").equals(row.get("agreementKey")) && SETTLED.equals(row.get("statusCode"))) {
                    CustomerPaymentProfileTO type = new CustomerPaymentProfileTO();
                    type.setEntityKey(Long.valueOf(row.get("collectionTypeKey")));
                    type.setCustomerPaymentProfileName(row.get("collectionTypeName"));
                    list.getPaymentProfiles().add(type);
                }
            }
        }
        return list;
    }

    /**
     * A page of the customer's settled debtors a collection may collect from: of the status asked
     * (ACT: active), the collection type and the instrument classification, whose bank is in one of
     * the countries named, narrowed by name, account number and IBAN; ordered by name.
     */
    static ListTransferObject<DebtorDetailTO> collectableDebtors(za.co.sb.payments.collectionservice.cva.to.DebtorQueryTO q,
            Store store) {
        List<String> countries = Rows.isBlank(q.getBankCountryCode()) ? null : Arrays.asList(q.getBankCountryCode().split(","));
        List<DebtorDetailTO> found = new ArrayList<>();
        for (Map<String, String> row : customerDebtors(store)) {
            if (Rows.matches(row.get("action"), q.getAction())
                    && Rows.matches(row.get("status"), "ACT".equals(q.getStatus()) ? ACTIVE : q.getStatus())
                    && Rows.matches(row.get("instrumentClassification"), q.getInstrumentClassification())
                    && collectedFor(row, q.getCollectionType())
                    && (countries == null || countries.contains(row.get("bankCountryCode")))
                    && Rows.contains(row.get("counterPartyName"), q.getCounterPartyName())
                    && Rows.startsWith(row.get("accountNumber"), q.getAccountNumber())
                    && Rows.startsWith(row.get("iban"), q.getIban())) {
                DebtorDetailTO debtor = Rows.toBean(row, DebtorDetailTO.class);
                debtor.setPaymentProfiles(row.get("collectionProfiles"));
                found.add(debtor);
            }
        }
        found.sort(Comparator.comparing(DebtorDetailTO::getCounterPartyName, String.CASE_INSENSITIVE_ORDER));
        ListTransferObject<DebtorDetailTO> list = new ListTransferObject<>();
        list.setList(page(found, q));
        return list;
    }

    /** The customer's debtors of the keys, in the keys' order, as an export writes them. */
    static CounterPartyExportListTO exportRows(DebtorExportQueryTO q, Store store) {
        CounterPartyExportListTO list = new CounterPartyExportListTO();
        for (String key : q.getKeys()) {
            Map<String, String> row = debtor(key, store);
            if (row != null) {
                list.getCounterParties().add(Rows.toBean(row, CounterPartyExportTO.class));
            }
        }
        return list;
    }

    /** The customer's debtors of the keys, in the keys' order, as a debtor report shows them. */
    static CounterPartyListTO reportRows(DebtorExportQueryTO q, Store store) {
        CounterPartyListTO list = new CounterPartyListTO();
        for (String key : q.getKeys()) {
            Map<String, String> row = debtor(key, store);
            if (row != null) {
                list.getDebtorDetailTOs().add(Rows.toBean(row, DebtorDetailTO.class));
            }
        }
        return list;
    }

    /** The BIC of the customer asked for, whose logo its reports show; none where the store names none. */
    static CounterPartyListTO reportLogo(CounterPartyQueryTO q, Store store) {
        CounterPartyListTO list = new CounterPartyListTO();
        Map<String, String> row = store.find("typcustomerbics", "customerId", String.valueOf(q.getCustomerKey()));
        list.setBic(row == null ? null : row.get("bicCode"));
        return list;
    }

    /** The audit entries of the customer's debtors of the keys, oldest first, each with the debtor's details. */
    static DebtorCRUDListTO audit(DebtorExportQueryTO q, Store store) {
        DebtorCRUDListTO list = new DebtorCRUDListTO();
        for (Map<String, String> entry : store.rows("debtoraudit")) {
            Map<String, String> row = Arrays.asList(q.getKeys()).contains(entry.get("entityKey"))
                    ? debtor(entry.get("entityKey"), store) : null;
            if (row != null) {
                Map<String, String> values = new LinkedHashMap<>(row);
                values.putAll(entry);
                list.getList().add(Rows.toBean(values, DebtorCRUDTO.class));
            }
        }
        list.getList().sort(Comparator.comparing(DebtorCRUDTO::getActionDate));
        return list;
    }

    /** Each debtor asked about with its collections from the customer, newest first. */
    static DebtorCollectionHistoryRootToList history(DebtorHistoryListQueryTO q, Store store) {
        DebtorCollectionHistoryRootToList list = new DebtorCollectionHistoryRootToList();
        for (DebtorHistoryQueryTO debtor : q.getDebtorHistoryQueryTOs()) {
            DebtorCollectionHistoryRootTO root = new DebtorCollectionHistoryRootTO();
            root.setDebtorCode(debtor.getDebtorCode());
            root.setDebtorName(debtor.getDebtorName());
            for (Map<String, String> row : store.rows("debtorcollections")) {
                if (customer(store).equals(row.get("customerId")) && debtor.getDebtorCode() != null
                        && debtor.getDebtorCode().equals(row.get("referenceIDX"))) {
                    root.getCollections().add(Rows.toBean(row, DebtorCollectionHistoryTO.class));
                }
            }
            root.getCollections().sort(Comparator.comparing(DebtorCollectionHistoryTO::getActionDate).reversed());
            list.getList().add(root);
        }
        return list;
    }

    /** The customer's active debtor file templates (the key asked for names the customer). */
    static FileMapperTemplateRequestListTO templates(LongTO q, Store store) {
        FileMapperTemplateRequestListTO list = new FileMapperTemplateRequestListTO();
        for (Map<String, String> row : store.rows("debtortemplates")) {
            if (String.valueOf(q.getValue()).equals(row.get("customerKey")) && "Y".equals(row.get("active"))) {
                list.getList().add(Rows.toBean(row, FileMapperTemplateRequestTO.class));
            }
        }
        return list;
    }

    /** The customer's active template of the key; an error for any other. */
    static Map<String, String> template(Long templateId, Store store) {
        Map<String, String> template = store.find("debtortemplates", "entityKey", String.valueOf(templateId));
        if (template == null || !customer(store).equals(template.get("customerKey")) || !"Y".equals(template.get("active"))) {
            throw new IllegalArgumentException("No debtor template " + templateId);
        }
        return template;
    }

    /**
     * The debtors of the keys written as the template lays them out (its fields in order: a
     * debtor's properties, its status as the request gives it, the customer's name, id and status),
     * sorted by name as asked (ASC or DESC), gzip-compressed.
     */
    static FileMapperExportResultTO templateExport(DebtorExportQueryTO q, Store store) {
        Map<String, String> template = template(q.getTemplateId(), store);
        List<CounterPartyExportTO> debtors = exportRows(q, store).getCounterParties();
        Comparator<CounterPartyExportTO> byName = Comparator.comparing(CounterPartyExportTO::getCounterPartyName,
                String.CASE_INSENSITIVE_ORDER);
        debtors.sort("DESC".equals(q.getSortOption()) ? byName.reversed() : byName);
        String delimiter = delimiter(template.get("inputFileFormat"));
        StringBuilder file = new StringBuilder();
        for (CounterPartyExportTO debtor : debtors) {
            Data values = TransferObjectUtil.returnAsData(debtor);
            StringTO status = q.getStatuses() == null ? null : q.getStatuses().get(debtor.getEntityKey());
            values.addValue("Status", status == null ? null : status.getValue());
            values.addValue("CustomerName", q.getCustomerName());
            values.addValue("CustomerId", q.getCustomerId());
            values.addValue("CustomerStatus", q.getCustomerStatus());
            List<String> line = new ArrayList<>();
            for (String field : template.get("fields").split(",")) {
                String value = values.getValue(TransferObjectUtil.capitalize(field.trim()));
                line.add(value == null ? "" : value);
            }
            file.append(String.join(delimiter, line)).append("\r\n");
        }
        FileMapperExportResultTO result = new FileMapperExportResultTO();
        result.setResult(gzip(file.toString().getBytes(StandardCharsets.UTF_8)));
        return result;
    }

    private static String delimiter(String fileFormat) {
        return "TXT".equalsIgnoreCase(fileFormat) ? "\t" : ",";
    }

    private static byte[] gzip(byte[] content) {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
            out.write(content);
        } catch (IOException e) {
            throw new IllegalStateException("The file cannot be compressed", e);
        }
        return zipped.toByteArray();
    }

    /**
     * Reads an uploaded debtor file: the standard layout (STANDARD_FIELDS, comma- or tab-separated
     * as its file type says), or the template's layout for a gzip-compressed, Base64-encoded file.
     * The file's layout holds when every line has the fields (collection types separated by commas);
     * then each record is found new, existing (its code is the customer's debtor's), duplicated in
     * the file, a potential duplicate (another debtor of the customer has its account at its
     * branch), in error (a name, code, account number or branch code is missing) or invalid (its
     * account number is not digits or a collection type is not one of the customer's active ones).
     * The upload is kept with its counts.
     */
    static ImportDebtorSummaryListTO upload(DebtorCRUDTO upload, Store store) {
        List<String> fields = STANDARD_FIELDS;
        String delimiter = delimiter(upload.getFileType());
        String content = upload.getFileData();
        if (upload.getFileMapperTemplateId() != null) {
            Map<String, String> template = template(upload.getFileMapperTemplateId(), store);
            fields = Arrays.asList(template.get("fields").split(","));
            delimiter = delimiter(template.get("inputFileFormat"));
            content = gunzip(Base64.getDecoder().decode(upload.getFileData()));
        }
        ImportDebtorSummaryListTO summary = new ImportDebtorSummaryListTO();
        summary.setIssueLog(new IssueLogTO());
        List<String[]> lines = new ArrayList<>();
        summary.setSchemaValidated(true);
        for (String line : lines(content)) {
            String[] values = values(line, delimiter);
            if (values.length < fields.size()) {
                summary.setSchemaValidated(false);
            }
            lines.add(values);
        }
        if (summary.isSchemaValidated()) {
            classify(lines, fields, summary, store);
        }
        Map<String, String> kept = new LinkedHashMap<>();
        kept.put("customerId", customer(store));
        kept.put("fileType", upload.getFileType());
        kept.put("templateId", upload.getFileMapperTemplateId() == null ? null : String.valueOf(upload.getFileMapperTemplateId()));
        kept.put("schemaValidated", String.valueOf(summary.isSchemaValidated()));
        kept.put("newRecords", String.valueOf(summary.getNewRecords().size()));
        kept.put("existingRecords", String.valueOf(summary.getExistingRecords().size()));
        kept.put("dupRecords", String.valueOf(summary.getDupRecords().size()));
        kept.put("potentialDupRecords", String.valueOf(summary.getPotentialDupRecords().size()));
        kept.put("errorRecords", String.valueOf(summary.getErrorRecords().size()));
        kept.put("inValidRecords", String.valueOf(summary.getInValidRecords().size()));
        store.insert("debtorimports", "importKey", kept);
        return summary;
    }

    /**
     * Stores the records of a reviewed debtor file with the values of the file: a record whose code
     * is not the customer's debtor's is added (action A), the others change that debtor (action M);
     * both await authorisation. Gives the records back.
     */
    static DebtorCRUDListTO importDebtors(DebtorCRUDListTO records, Store store) {
        for (DebtorCRUDTO record : records.getList()) {
            Map<String, String> row = existing(record.getReferenceIDX(), store);
            String action = row == null ? "A" : "M";
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("customerId", customer(store));
                row.put("status", ACTIVE);
                row.put("originatingChannel", "File import");
                store.insert("debtors", "entityKey", row);
            }
            Data values = TransferObjectUtil.returnAsData(record);
            for (String field : STANDARD_FIELDS) {
                String value = values.getValue(TransferObjectUtil.capitalize(property(field)));
                if (value != null) {
                    row.put(field, value);
                }
            }
            row.put("action", action);
            row.put("authoriseStatus", "PENDING");
        }
        return records;
    }

    private static List<String> lines(String content) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new StringReader(content == null ? "" : content))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isBlank()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("The file cannot be read", e);
        }
        return lines;
    }

    /** The fields of a line; a comma-separated field may be quoted ("a, b"; "" for a quote). */
    static String[] values(String line, String delimiter) {
        if (!",".equals(delimiter)) {
            return line.split(delimiter, -1);
        }
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                value.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        values.add(value.toString());
        return values.toArray(new String[0]);
    }

    private static String gunzip(byte[] zipped) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                new GZIPInputStream(new ByteArrayInputStream(zipped)), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                text.append(line).append('\n');
            }
            return text.toString();
        } catch (IOException e) {
            throw new IllegalArgumentException("The file is not in gzip form", e);
        }
    }

    private static void classify(List<String[]> lines, List<String> fields, ImportDebtorSummaryListTO summary, Store store) {
        Set<String> collectionTypes = new HashSet<>();
        for (CustomerPaymentProfileTO type : activeCollectionTypes(store).getPaymentProfiles()) {
            collectionTypes.add(type.getCustomerPaymentProfileName().toLowerCase());
        }
        Set<String> codesSeen = new HashSet<>();
        for (String[] values : lines) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < fields.size(); i++) {
                row.put(property(fields.get(i).trim()), values[i].trim().isEmpty() ? null : values[i].trim());
            }
            DebtorCRUDTO record = Rows.toBean(row, DebtorCRUDTO.class);
            String code = record.getReferenceIDX();
            if (Rows.isBlank(record.getCounterPartyName()) || Rows.isBlank(code) || Rows.isBlank(record.getAccountNumber())
                    || Rows.isBlank(record.getBranchSortCode())) {
                summary.getErrorRecords().add(record);
                summary.getIssueLog().getIssues().add(issue("ERROR", "PAY_ERRdebtorRecordIncomplete", code));
            } else if (!record.getAccountNumber().chars().allMatch(Character::isDigit) || !hasTypes(record, collectionTypes)) {
                summary.getInValidRecords().add(record);
                summary.getIssueLog().getIssues().add(issue("ERROR", "PAY_ERRdebtorRecordInvalid", code));
            } else if (!codesSeen.add(code.toLowerCase())) {
                summary.getDupRecords().add(record);
                summary.getIssueLog().getIssues().add(issue("WARNING", "PAY_WRNdebtorDuplicatedInFile", code));
            } else if (existing(code, store) != null) {
                summary.getExistingRecords().add(record);
            } else if (sameAccount(record, store) != null) {
                summary.getPotentialDupRecords().add(record);
                summary.getIssueLog().getIssues().add(issue("WARNING", "PAY_WRNdebtorPotentialDuplicate", code,
                        sameAccount(record, store).get("referenceIDX")));
            } else {
                summary.getNewRecords().add(record);
            }
        }
    }

    private static boolean hasTypes(DebtorCRUDTO record, Set<String> collectionTypes) {
        if (record.getCollectionProfiles() == null) {
            return true;
        }
        return Arrays.stream(record.getCollectionProfiles().split(","))
                .allMatch(type -> type.trim().isEmpty() || collectionTypes.contains(type.trim().toLowerCase()));
    }

    private static Map<String, String> existing(String code, Store store) {
        for (Map<String, String> row : customerDebtors(store)) {
            if (code.equalsIgnoreCase(row.get("referenceIDX"))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, String> sameAccount(DebtorCRUDTO record, Store store) {
        for (Map<String, String> row : customerDebtors(store)) {
            if (record.getAccountNumber().equals(row.get("accountNumber")) && record.getBranchSortCode().equals(row.get("branchSortCode"))) {
                return row;
            }
        }
        return null;
    }

    private static IssueTO issue(String type, String messageCode, String... params) {
        IssueTO issue = new IssueTO();
        issue.setIssueType(type);
        issue.setMessageCode(messageCode);
        issue.setMessageParams(params);
        return issue;
    }
}
