/*
 * Checks how IssueMapper files a list of IssueTO objects: each issue with a reference and a listed
 * message code goes under that reference and a field, and every other issue is kept, in input
 * order, as non-transactional.
 */
package za.co.sb.payments.client.bulkupload.issuemapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import za.co.sb.core.common.to.IssueTO;
import za.co.sb.payments.client.bulkupload.issuemapper.IssueMapper.field;

class IssueMapperTest {

    /**
     * Builds an issue with only the reference and message code set, the two properties the mapper
     * is tested on.
     */
    private static IssueTO issue(String reference, String code) {
        IssueTO issue = new IssueTO();
        issue.setIssueReference(reference);
        issue.setMessageCode(code);
        return issue;
    }

    @Test
    void groupsIssuesByTransactionThenFieldAndReportsTheRest() {
        IssueTO name = issue("T1", "60656");
        IssueTO amount = issue("T1", "60659");
        IssueTO amount2 = issue("T1", "180200");
        IssueTO cdi = issue("T2", "5");
        IssueTO unlisted = issue("T3", "99999");
        // Its code maps to payeeName, yet a null reference sends it to the non-transactional list,
        // so filing needs both a reference and a listed code.
        IssueTO general = issue(null, "60656");
        // Code 50 starts with the cdi code 5 but is expected among the unmapped issues, so codes
        // must match whole, not by prefix.
        IssueTO shortCodeLookalike = issue("T4", "50");
        IssueMapper mapper = new IssueMapper(Arrays.asList(name, amount, amount2, cdi, unlisted, general, shortCodeLookalike));

        assertEquals(List.of(name), mapper.getAllIssuesForTransField("T1", field.payeeName));
        assertEquals(List.of(amount, amount2), mapper.getAllIssuesForTransField("T1", field.creditTransferAmnt));
        assertEquals(List.of(cdi), mapper.getAllIssuesForTransField("T2", field.cdi));
        // A field or reference with no issues gives null, not an empty list.
        assertNull(mapper.getAllIssuesForTransField("T1", field.IBAN));
        assertNull(mapper.getAllIssuesForTransField("T9", field.payeeName));

        // Only references with at least one mapped issue appear here; T3, T4 and the null
        // reference do not.
        assertEquals(Set.of("T1", "T2"), mapper.getAllTransInError().keySet());
        assertEquals(Set.of(field.payeeName, field.creditTransferAmnt), mapper.getAllTransInError().get("T1"));
        assertEquals(List.of(unlisted, general, shortCodeLookalike), mapper.getAllNonTransactionalIssues());
    }
}
