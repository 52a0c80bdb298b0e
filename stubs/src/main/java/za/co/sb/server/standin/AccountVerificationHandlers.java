/*
 * Server stand-in: the account verification flows (AVS). The store's [avsbatches] are the
 * customers' verification batches, dated back from now by the minutes the data file gives;
 * [avsrequests] are the accounts of each batch with the responses to them.
 */
package za.co.sb.server.standin;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import za.co.sb.core.client.coreexceptions.TanzaniteRuntimeException;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailListTO;
import za.co.sb.payments.accountverificationservice.to.AVSBatchDetailTO;
import za.co.sb.payments.accountverificationservice.to.AVSQueryTO;
import za.co.sb.payments.accountverificationservice.to.AVSRequestResponseTO;

public class AccountVerificationHandlers implements HandlerGroup {

    /** How many days back the batches of a customer are listed. */
    static final int DAYS_LISTED = 30;

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchAVSRequest", (request, store) -> fetchBatches((AVSQueryTO) request, store));
        server.register("fetchAVSBatchDetails", (request, store) -> fetchBatch((AVSQueryTO) request, store));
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
