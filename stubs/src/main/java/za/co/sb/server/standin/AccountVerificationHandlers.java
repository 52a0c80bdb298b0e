/*
 * Server stand-in: the account verification flows (AVS). The store's [avsbatches] are the
 * customers' verification batches, dated back from now by the minutes the data file gives;
 * [avsrequests] are the accounts of each batch with the responses to them; [avsagreements] says
 * whose agreement allows the business online format.
 */
package za.co.sb.server.standin;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailListTO;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailTO;
import za.co.sb.payments.accountverificationservice.to.AVSBusinessOnlineAgreementTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportParametersTO;
import za.co.sb.payments.accountverificationservice.to.AVSExportQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;

public class AccountVerificationHandlers implements HandlerGroup {

    /** How many days back the batches of a customer are listed. */
    static final int DAYS_LISTED = 30;

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchAVSRequest", (request, store) -> fetchBatches((AVSQueryTO) request, store));
        server.register("fetchAVSBatchDetails", (request, store) -> fetchBatch((AVSQueryTO) request, store));
        server.register("exportBatchDetailsAVS", (request, store) -> exportBatches((AVSQueryTO) request, store));
        server.register("exportRequestResponseDetailsAVS",
                (request, store) -> exportRequests((AVSQueryTO) request, store));
        server.register("getBusinessFormatAgreement",
                (request, store) -> agreement((AVSBusinessOnlineAgreementTO) request, store));
        server.registerDownload("DownloadBusinessOnlineFormat",
                (request, store) -> businessOnlineFormat((AVSExportQueryTO) request, store));
    }

    /** The customer's batches created in the last 30 days, newest first, with their accounts. */
    static AVSBatchDetailListTO fetchBatches(AVSQueryTO query, Store store) {
        long since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DAYS_LISTED);
        List<AVSBatchDetailTO> batches = new ArrayList<>();
        for (Map<String, String> row : store.rows("avsbatches")) {
            if (String.valueOf(query.getCustomerKey()).equals(row.get("customerKey"))) {
                AVSBatchDetailTO batch = batch(row, store);
                if (batch.getCreatedDate().getTime() > since) {
                    batches.add(batch);
                }
            }
        }
        batches.sort(Comparator.comparing(AVSBatchDetailTO::getCreatedDate).reversed());
        AVSBatchDetailListTO list = new AVSBatchDetailListTO();
        list.setAvsBatchDetail(batches);
        return list;
    }

    /** The customer's batch of the query's batch ID with its accounts. */
    static AVSBatchDetailTO fetchBatch(AVSQueryTO query, Store store) {
        for (Map<String, String> row : store.rows("avsbatches")) {
            if (String.valueOf(query.getCustomerKey()).equals(row.get("customerKey"))
                    && String.valueOf(query.getBatchID()).equals(row.get("batchID"))) {
                return batch(row, store);
            }
        }
        throw new TanzaniteRuntimeException("ERRAVSBatchNotFound " + query.getBatchID());
    }

    /** The customer's batches to export: the one of the query's batch ID, or all listed where none is given. */
    static AVSBatchDetailListTO exportBatches(AVSQueryTO query, Store store) {
        AVSBatchDetailListTO list = fetchBatches(query, store);
        if (query.getBatchID() != null) {
            list.getAvsBatchDetail().removeIf(batch -> !query.getBatchID().equals(batch.getBatchID()));
        }
        return list;
    }

    /** The response to export: the request of the query's ID in the customer's batch of its batch ID. */
    static AVSBatchDetailListTO exportRequests(AVSQueryTO query, Store store) {
        AVSBatchDetailListTO list = new AVSBatchDetailListTO();
        for (AVSRequestResponseTO request : fetchBatch(query, store).getRequestlistTO()) {
            if (String.valueOf(request.getRequestResponseID()).equals(query.getRequestResponseID())) {
                list.getAvsRequestDetail().add(request);
            }
        }
        return list;
    }

    /** Whether the customer's agreement allows the business online format ([avsagreements] says Y). */
    static AVSBusinessOnlineAgreementTO agreement(AVSBusinessOnlineAgreementTO request, Store store) {
        AVSBusinessOnlineAgreementTO answer = new AVSBusinessOnlineAgreementTO();
        answer.setCustomerKey(request.getCustomerKey());
        Map<String, String> row = store.find("avsagreements", "customerKey",
                String.valueOf(request.getCustomerKey()));
        answer.setHasAgreement(row != null && "Y".equalsIgnoreCase(row.get("businessOnlineFormat")));
        return answer;
    }

    /**
     * The business online format of the accounts asked for, from the stored batch of the query's
     * interchange: a header (H, file name, batch ID), one record per account (D, account number,
     * sort code, holder's ID or registration number, surname or company name, then the codes of
     * account status, found, open three months, accepts credits, accepts debits, ID matches, name
     * matches) and a trailer (T, number of records). None when no batch came from that interchange.
     */
    static byte[] businessOnlineFormat(AVSExportQueryTO query, Store store) {
        Map<String, String> batch = store.find("avsbatches", "interchangeKey",
                String.valueOf(query.getInterchangeKey()));
        if (batch == null) {
            return null;
        }
        StringBuilder file = new StringBuilder();
        file.append('H').append(pad(batch.get("interchangeName"), 40)).append(pad(batch.get("batchID"), 10))
                .append('\n');
        int records = 0;
        for (AVSExportParametersTO asked : query.getList()) {
            for (Map<String, String> account : store.rows("avsrequests")) {
                if (batch.get("batchID").equals(account.get("batchID"))
                        && account.get("accountNumber").equals(asked.getAccountNumber())) {
                    file.append('D').append(pad(account.get("accountNumber"), 16))
                            .append(pad(account.get("sortCode"), 6))
                            .append(pad(account.get("companyRegisterNumber"), 20))
                            .append(pad(account.get("surname"), 30));
                    for (String code : new String[] {"accountStatus", "isAccountFound", "isAccount3MonthOld",
                            "isCreditAccepted", "isDebitAccepted", "isRegNOMatching", "isCompanyNameMatching"}) {
                        file.append(pad(account.get(code), 1));
                    }
                    file.append('\n');
                    records++;
                }
            }
        }
        file.append('T').append(String.format("%06d", records)).append('\n');
        return file.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The value cut or filled with spaces to the width. */
    private static String pad(String value, int width) {
        String text = value == null ? "" : value;
        return text.length() >= width ? text.substring(0, width) : String.format("%-" + width + "s", text);
    }

    /** A stored batch with its dates, its accounts and their count. */
    static AVSBatchDetailTO batch(Map<String, String> row, Store store) {
        AVSBatchDetailTO batch = Rows.toBean(row, AVSBatchDetailTO.class);
        batch.setCreatedDate(minutesAgo(row.get("createdMinutesAgo")));
        batch.setResponseDate(minutesAgo(row.get("respondedMinutesAgo")));
        List<AVSRequestResponseTO> requests = new ArrayList<>();
        for (Map<String, String> account : store.rows("avsrequests")) {
            if (row.get("batchID").equals(account.get("batchID"))) {
                AVSRequestResponseTO request = Rows.toBean(account, AVSRequestResponseTO.class);
                request.setCustomerKey(batch.getCustomerKey());
                request.setInterchangeKey(batch.getInterchangeKey());
                request.setSubmissionMechanism(batch.getSubmissionMechanism());
                requests.add(request);
            }
        }
        batch.setRequestlistTO(requests);
        batch.setAccountCount((long) requests.size());
        return batch;
    }

    private static Timestamp minutesAgo(String minutes) {
        if (Rows.isBlank(minutes)) {
            return null;
        }
        return new Timestamp(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(Long.parseLong(minutes.trim())));
    }
}
