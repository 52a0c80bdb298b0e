/*
 * Server stand-in: the biller setup, file import and My Fines flows (BIL).
 */
package za.co.sb.server.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperResultTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestListTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateRequestTO;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.biller.to.BillerAccountDetailsTO;
import za.co.sb.payments.biller.to.BillerAuditTrialTO;
import za.co.sb.payments.biller.to.BillerInputParameterRuleListTO;
import za.co.sb.payments.biller.to.BillerInputParameterRuleTO;
import za.co.sb.payments.biller.to.BillerListTO;
import za.co.sb.payments.biller.to.BillerRuleDetailsTO;
import za.co.sb.payments.biller.to.BillerTO;
import za.co.sb.payments.biller.to.BillerValidationRuleListTO;
import za.co.sb.payments.biller.to.BillerValidationRuleTO;
import za.co.sb.payments.common.to.instruction.BatchFileUploadCRUDTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeNameTO;
import za.co.sb.payments.customerpaymenttypeservice.to.CollectionTypeNamesListTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.instructionservice.to.FileUploadPaymentProfileTO;
import za.co.sb.payments.instructionservice.to.FileUploadProfileListTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountListTO;
import za.co.sb.payments.instructionservice.to.OverallCustomerLimitTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpAuditTrailTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpListTO;
import za.co.sb.payments.myfines.to.MyFinesSetUpTO;

public class BillerHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchBillerSetupList", (request, store) -> billerSetups(store));
        server.register("fetchMyFinesSetups", (request, store) -> myFinesSetups(store));
        server.register("ActiveFileMapperList",
                (request, store) -> fileMapperTemplates((FileMapperTemplateRequestListQueryTO) request, store));
        server.register("ActiveFileMapperListCol",
                (request, store) -> fileMapperTemplates((FileMapperTemplateRequestListQueryTO) request, store));
        server.register("FileUploadPaymentProfileList",
                (request, store) -> uploadProfiles((StringParamQueryTO) request, store));
        server.register("fetchAllowedCollectionTypeNames",
                (request, store) -> uploadCollectionTypes((StringTO) request, store));
        server.register("AllOverallLimitCheck", (request, store) -> overallLimits(store));
        server.register("fetchCustomerCountry", (request, store) -> customerCountry(store));
        server.register("fetchClassOfEntry", (request, store) -> classesOfEntry((StringParamQueryTO) request, store));
        server.register("uploadPaymentFile", (request, store) -> upload(request, store, false));
        server.register("uploadCollectionFile", (request, store) -> upload(request, store, false));
        server.register("uploadAVSFile", (request, store) -> upload(request, store, false));
        server.register("decryptAndUploadFile", (request, store) -> upload(request, store, true));
    }

    /** The signed-in customer's key, from the first row of [customer]. */
    static String customerId(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    /** The setups of the signed-in customer's billers, by name, each with all its parts. */
    static BillerListTO billerSetups(Store store) {
        BillerListTO list = new BillerListTO();
        for (Map<String, String> row : store.rows("billersetup")) {
            if (customerId(store).equals(row.get("billerCustomerKey"))) {
                list.getBillerList().add(billerSetup(row, store));
            }
        }
        list.getBillerList().sort(Comparator.comparing(BillerTO::getBillerName));
        return list;
    }

    /**
     * A biller with its accounts (the linked ones in its account list), its validation rules and
     * input parameters (no list where it has none) and its audit trail, oldest first.
     */
    static BillerTO billerSetup(Map<String, String> row, Store store) {
        BillerTO biller = Rows.toBean(row, BillerTO.class);
        String billerId = row.get("billerId");
        for (Map<String, String> account : store.rows("billeraccounts")) {
            if (!billerId.equals(account.get("billerId"))) {
                continue;
            }
            Long key = Long.valueOf(account.get("accountKey"));
            if ("Y".equals(account.get("linked"))) {
                biller.getBillersAccountsList().add(key);
            }
            if ("Settlement".equals(account.get("role"))) {
                biller.setBillerSettlementAccountKey(key);
                biller.setBillerAccNumber(account.get("accountNumber"));
                biller.setBillerBankBic(account.get("bic"));
                biller.setBillerBranchSortCode(account.get("sortCode"));
                biller.setBillerCurrency(account.get("currency"));
                biller.setBillerAccountName(account.get("accountName"));
                biller.setBillerBankCountry(account.get("accountCountry"));
            } else {
                BillerAccountDetailsTO billing = Rows.toBean(account, BillerAccountDetailsTO.class);
                billing.setSortCodeBill(account.get("sortCode"));
                biller.setBillerAccountDetailsTO(billing);
            }
        }
        List<BillerValidationRuleTO> rules = new ArrayList<>();
        for (Map<String, String> rule : store.rows("billervalidationrules")) {
            if (billerId.equals(rule.get("billerId"))) {
                BillerValidationRuleTO ruleTO = Rows.toBean(rule, BillerValidationRuleTO.class);
                for (Map<String, String> test : store.rows("billerruletestdata")) {
                    if (billerId.equals(test.get("billerId")) && rule.get("sequenceNo").equals(test.get("sequenceNo"))) {
                        ruleTO.getPositiveTestData().add(Rows.toBean(test, BillerRuleDetailsTO.class));
                    }
                }
                rules.add(ruleTO);
            }
        }
        rules.sort(Comparator.comparing(BillerValidationRuleTO::getSequenceNo));
        BillerValidationRuleListTO ruleList = new BillerValidationRuleListTO();
        ruleList.setBillerValidationRule(rules.isEmpty() ? null : rules);
        biller.setBillerValidationRuleListTO(ruleList);
        BillerInputParameterRuleListTO parameters = new BillerInputParameterRuleListTO();
        for (Map<String, String> parameter : store.rows("billerinputparameters")) {
            if (billerId.equals(parameter.get("billerId"))) {
                parameters.getInputParametersRule().add(Rows.toBean(parameter, BillerInputParameterRuleTO.class));
            }
        }
        biller.setBillerInputParameterRuleListTO(parameters.getInputParametersRule().isEmpty() ? null : parameters);
        for (Map<String, String> entry : store.rows("billeraudittrail")) {
            if (billerId.equals(entry.get("billerId"))) {
                biller.getAuditTrails().add(Rows.toBean(entry, BillerAuditTrialTO.class));
            }
        }
        biller.getAuditTrails().sort(Comparator.comparing(BillerAuditTrialTO::getDateAndTime));
        return biller;
    }

    /** The signed-in customer's My Fines setups, each with its audit trail, oldest first. */
    static MyFinesSetUpListTO myFinesSetups(Store store) {
        MyFinesSetUpListTO list = new MyFinesSetUpListTO();
        for (Map<String, String> row : store.rows("myfinessetups")) {
            if (customerId(store).equals(row.get("customerId"))) {
                MyFinesSetUpTO setup = Rows.toBean(row, MyFinesSetUpTO.class);
                for (Map<String, String> entry : store.rows("myfinesaudittrail")) {
                    if (row.get("setupKey").equals(entry.get("setupKey"))) {
                        setup.getAuditTrails().add(Rows.toBean(entry, MyFinesSetUpAuditTrailTO.class));
                    }
                }
                setup.getAuditTrails().sort(Comparator.comparing(MyFinesSetUpAuditTrailTO::getDateAndTime));
                list.getMyFinesSetUpTO().add(setup);
            }
        }
        return list;
    }

    /** The customer's active file mapper templates of the type, destination and sub type asked. */
    static FileMapperTemplateRequestListTO fileMapperTemplates(FileMapperTemplateRequestListQueryTO query,
            Store store) {
        FileMapperTemplateRequestListTO list = new FileMapperTemplateRequestListTO();
        for (Map<String, String> row : store.rows("filemappertemplates")) {
            if (String.valueOf(query.getCustomerKey()).equals(row.get("customerId")) && "Y".equals(row.get("active"))
                    && Rows.matches(row.get("type"), query.getType())
                    && Rows.matches(row.get("destination"), query.getDestination())
                    && Rows.matches(row.get("subType"), query.getSubType())) {
                list.getList().add(Rows.toBean(row, FileMapperTemplateRequestTO.class));
            }
        }
        return list;
    }

    /** The customer's payment types of the payment type asked, and its transfer types, to upload files for. */
    static FileUploadProfileListTO uploadProfiles(StringParamQueryTO query, Store store) {
        FileUploadProfileListTO list = new FileUploadProfileListTO();
        for (Map<String, String> row : store.rows("fileuploadprofiles")) {
            if (customerId(store).equals(row.get("customerId"))) {
                if (Rows.matches(row.get("customerPaymentType"), query.getInputStringParam())) {
                    list.getPaymentProfiles().add(Rows.toBean(row, FileUploadPaymentProfileTO.class));
                } else if ("OwnTransfer".equals(row.get("customerPaymentType"))) {
                    list.getTransferTypeProfiles().add(Rows.toBean(row, FileUploadPaymentProfileTO.class));
                }
            }
        }
        return list;
    }

    /** The customer's collection types, where the user holds the permission the request names. */
    static CollectionTypeNamesListTO uploadCollectionTypes(StringTO permission, Store store) {
        CollectionTypeNamesListTO list = new CollectionTypeNamesListTO();
        if (SessionHandlers.accessPermissions(store).getList().contains(permission.getValue())) {
            for (Map<String, String> row : store.rows("fileuploadprofiles")) {
                if (customerId(store).equals(row.get("customerId")) && "Collection".equals(row.get("customerPaymentType"))) {
                    CollectionTypeNameTO type = new CollectionTypeNameTO();
                    type.setCollectionTypeKey(Long.valueOf(row.get("entityKey")));
                    type.setCollectionTypeName(row.get("customerPaymentProfileName"));
                    list.getList().add(type);
                }
            }
        }
        return list;
    }

    /** Whether the customer has an overall payment limit and an overall collection limit. */
    static OverallCustomerLimitTO overallLimits(Store store) {
        OverallCustomerLimitTO limits = new OverallCustomerLimitTO();
        for (Map<String, String> row : store.rows("overalllimits")) {
            if (customerId(store).equals(row.get("customerId"))) {
                limits.setLimitExist(limits.doesLimitExist() || "Payment".equals(row.get("product")));
                limits.setCollectionLimitExists(limits.isCollectionLimitExists() || "Collection".equals(row.get("product")));
            }
        }
        return limits;
    }

    /** The country of the signed-in customer. */
    static StringTO customerCountry(Store store) {
        Map<String, String> row = store.find("customercountry", "customerId", customerId(store));
        return new StringTO(row == null ? null : row.get("countryCode"));
    }

    /** The classes of entry of payments or of collections, as the query names. */
    static ClassOfEntryTypeTO classesOfEntry(StringParamQueryTO query, Store store) {
        ClassOfEntryTypeTO classes = new ClassOfEntryTypeTO();
        for (Map<String, String> row : store.rows("classofentry")) {
            if (row.get("type").equals(query.getInputStringParam())) {
                classes.getClassOfEntryTOList().add(Rows.toBean(row, ClassOfEntryTO.class));
            }
        }
        return classes;
    }

    /**
     * The accounts of the payment type: those it may pay from (debit) and collect into (credit),
     * each with its instruments.
     */
    static SetupPaymentScreenTO paymentAccounts(PaymentAccountQueryTO query, Store store) {
        SetupPaymentScreenTO setup = new SetupPaymentScreenTO();
        setup.setPaymentAccountListTO(new PaymentAccountListTO());
        for (Map<String, String> link : store.rows("profileaccounts")) {
            if (!String.valueOf(query.getCustomerPaymentProfileKey()).equals(link.get("customerPaymentProfileKey"))) {
                continue;
            }
            PaymentAccountTO account = Rows.toBean(store.find("customeraccounts", "accountID", link.get("accountID")),
                    PaymentAccountTO.class);
            for (Map<String, String> instrument : store.rows("accountinstruments")) {
                if (link.get("accountID").equals(instrument.get("accountID"))) {
                    account.getInstrumentList().add(Rows.toBean(instrument, InstrumentTO.class));
                }
            }
            if ("Y".equals(link.get("debitAllowed"))) {
                setup.getPaymentAccountListTO().getDebitAccountList().add(account);
            }
            if ("Y".equals(link.get("creditAllowed"))) {
                setup.getPaymentAccountListTO().getCreditAccountList().add(account);
            }
        }
        return setup;
    }

    /**
     * Stores an uploaded file as a batch of the signed-in customer with how it is to be processed.
     * A plain file comes gzip-compressed: its non-blank lines are its records, and one without any
     * is rejected with an issue. An encrypted file is stored as received. The answer is the upload
     * with the batch's key, status and issues.
     */
    static TransferObject upload(TransferObject request, Store store, boolean encrypted) {
        BatchFileUploadCRUDTO upload = DozerMapper.map(request, BatchFileUploadCRUDTO.class);
        Map<String, String> batch = new LinkedHashMap<>();
        batch.put("customerId", customerId(store));
        batch.put("fileName", upload.getFileName());
        batch.put("batchType", upload.getBatchType());
        batch.put("customerPaymentTypeKey", text(upload.getCustomerPaymentTypeKey()));
        batch.put("fundingOptions", upload.getFundingOptions());
        batch.put("fileMapperTemplateKey", text(upload.getFileMapperTemplateKey()));
        batch.put("classOfEntry", upload.getClassOfEntry());
        batch.put("recalled", String.valueOf(upload.isRecalled()));
        batch.put("serviceLevel", upload.getServiceLevel());
        batch.put("transferCurrency", upload.getTransferCurrency());
        batch.put("orderingAccount", upload.getOrderingAccount());
        batch.put("valueDate", upload.getValueDate());
        IssueLogTO issues = new IssueLogTO();
        if (encrypted) {
            batch.put("fileSize", String.valueOf(upload.getFileData().length));
            batch.put("status", "Received");
        } else {
            long records = uncompressed(upload.getFileData()).lines().filter(line -> !line.isBlank()).count();
            batch.put("recordCount", String.valueOf(records));
            if (records == 0) {
                IssueTO issue = new IssueTO();
                issue.setDomain("FileUpload");
                issue.setMessageCode("ERRfileHasNoRecords");
                issue.setMessageParams(new String[] { upload.getFileName() });
                issues.getIssues().add(issue);
            }
            batch.put("status", issues.getIssues().isEmpty() ? "Uploaded" : "Rejected");
        }
        store.insert("uploadedbatches", "batchKey", batch);
        upload.setEntityKey(Long.valueOf(batch.get("batchKey")));
        upload.setEntityStatus(batch.get("status"));
        upload.setIssues(issues);
        upload.setFileData(null);
        if (upload.getFileMapperTemplateKey() != null) {
            upload.setFileMapperResultTO(new FileMapperResultTO());
        }
        return upload;
    }

    private static String text(Long value) {
        return value == null ? null : value.toString();
    }

    private static String uncompressed(byte[] gzipped) {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("The uploaded file cannot be read", e);
        }
    }
}
