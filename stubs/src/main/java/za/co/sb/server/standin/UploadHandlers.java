/*
 * Server stand-in: the upload, recurring schedule and BOP third-party flows (UPL).
 */
package za.co.sb.server.standin;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.payments.to.bopthirdparty.BOPThirdPartyTO;

public class UploadHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("BopThirdPartyList", (request, store) -> bopThirdParties(store));
        server.register("UpdateBopThirdPartyContactDetails", (request, store) ->
                updateBopContactDetails((za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO) request, store));
        server.register("ExportBopThirdParty", (request, store) -> audit("BOP_THIRD_PARTY_EXPORT", store));
    }

    /** The signed-in customer's BOP third parties, by name. */
    static ListTransferObject<BOPThirdPartyTO> bopThirdParties(Store store) {
        ListTransferObject<BOPThirdPartyTO> list = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("bopthirdparties")) {
            if (BillerHandlers.customerId(store).equals(row.get("customerId"))) {
                list.getList().add(Rows.toBean(row, BOPThirdPartyTO.class));
            }
        }
        list.getList().sort((a, b) -> a.getDisplayName().compareToIgnoreCase(b.getDisplayName()));
        return list;
    }

    /** Stores the contact details given for the customer's BOP third party and answers it as stored. */
    static BOPThirdPartyTO updateBopContactDetails(za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO contact,
            Store store) {
        Map<String, String> row = store.find("bopthirdparties", "entityKey", String.valueOf(contact.getEntityKey()));
        if (row == null || !BillerHandlers.customerId(store).equals(row.get("customerId"))) {
            throw new IllegalArgumentException("No BOP third party " + contact.getEntityKey() + " of the customer");
        }
        row.put("contactName", blankToNull(contact.getContactName()));
        row.put("contactSurname", blankToNull(contact.getContactSurname()));
        row.put("contactMobileNumber", blankToNull(contact.getContactMobileNumber()));
        row.put("contactPhoneNumber", blankToNull(contact.getContactPhoneNumber()));
        row.put("contactFaxNumber", blankToNull(contact.getContactFaxNumber()));
        row.put("contactEmailAddress", blankToNull(contact.getContactEmailAddress()));
        audit("BOP_THIRD_PARTY_CONTACT_UPDATE " + contact.getEntityKey(), store);
        return Rows.toBean(row, BOPThirdPartyTO.class);
    }

    /** Records what the signed-in user did, when. */
    static TransferObject audit(String action, Store store) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("action", action);
        entry.put("userName", store.rows("user").get(0).get("userName"));
        entry.put("customerId", BillerHandlers.customerId(store));
        entry.put("auditTime", LocalDateTime.now().toString());
        store.insert("uplaudit", null, entry);
        return null;
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }
}
