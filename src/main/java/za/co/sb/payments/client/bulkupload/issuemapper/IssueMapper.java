/*
 * Groups validation issues by the transaction reference they carry and, within each transaction,
 * by the input field their message code belongs to. The constructor first fills a static table of
 * message codes for each field. It then walks the issue list once, filing each issue that has a
 * reference into a two-level map keyed by reference and then by field. The public getters all read
 * that map. One returns the issues for a given transaction and field, one returns each transaction
 * with at least one matched field, and one returns the issues that fall outside those
 * transactions.
 */
package za.co.sb.payments.client.bulkupload.issuemapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.common.to.IssueTO;

public class IssueMapper {
	
	/**
	 * The constructor's list as given, kept so getAllNonTransactionalIssues can revisit issues
	 * that have no reference or were never filed under a field.
	 */
	private List<IssueTO> issueList = null;
	
	/**
	 * Maps an issue reference to a map from field to that field's issues; a reference whose issues
	 * matched no field still has an entry, with an empty inner map.
	 */
	private Map<String, Map<field,List<IssueTO>>> issueMap;
	
	/**
	 * Input fields an issue can be filed under; the constructor gives each constant its own list
	 * of message codes.
	 */
	public enum field {
		payeeReference, payeeAddressLine1, payeeCountry, creditBankAddressLine1, creditAccountBIC, 
		creditAccount, interMedBankBIC, IBAN, creditAccCurrency, payeeName, creditBankName, 
		creditBankCountry, creditTransferAmnt, creditBranchSortCode, bopReason, bopCodes, 
		transactionLimit, cutOffTimeBreached, cdi, correspondentBankBIC, status, accountvalidations, 
		mandate, effectiveStartDateForCOE, COEMandatory, participatingBank, creditTransactionAccountIBANrequired, 
		creditAccountAMSRequired, MOBILEVALIDATION,payAlert}
	
	/**
	 * Maps each field to its message codes. Because it is static, every instance shares it, and
	 * each constructor call replaces every list with an equal new one before mapping its own
	 * issues.
	 */
	private static Map<field,List<String>> fieldIssueCodes  = new HashMap<field,List<String>>();
	
	public IssueMapper(List<IssueTO> inIssueList) {
		// Each block below starts a fresh list, fills it and stores it under one field; reusing
		// the previous list would instead merge these codes into the field stored just before.
		List<String> issueCodes = new ArrayList<String>();
		
		issueCodes.add("60300");
		issueCodes.add("111012");
		fieldIssueCodes.put(field.payeeReference, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60301");
		issueCodes.add("60326");
		issueCodes.add("60327");
		issueCodes.add("60328");
		issueCodes.add("60329");
		fieldIssueCodes.put(field.payeeAddressLine1, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60302");
		issueCodes.add("1261002");
		fieldIssueCodes.put(field.payeeCountry, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60303");
		fieldIssueCodes.put(field.creditBankAddressLine1, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("180024");
		fieldIssueCodes.put(field.effectiveStartDateForCOE, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("180023");
		fieldIssueCodes.put(field.COEMandatory, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("160135");
		issueCodes.add("1400107");
		fieldIssueCodes.put(field.participatingBank, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60306");
		issueCodes.add("60310");
		issueCodes.add("60311");
		issueCodes.add("60694");
		fieldIssueCodes.put(field.creditAccountBIC, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60307");
		issueCodes.add("60663");
		issueCodes.add("60664");
		issueCodes.add("60665");
		issueCodes.add("60666");
		issueCodes.add("60667");
		
		issueCodes.add("60691");
		issueCodes.add("60692");
		issueCodes.add("60693");

		issueCodes.add("60702");
		issueCodes.add("60698");
		issueCodes.add("60699");
		issueCodes.add("60703");

		issueCodes.add("60704");
		issueCodes.add("60705");
		issueCodes.add("60706");
		issueCodes.add("60707");
		issueCodes.add("60708");
		issueCodes.add("60709");

		// Codes 770007, 770008, 160038, 160039 and 1600391 also appear in the mandate list, but an
		// issue carrying one of them is filed under only one of the two fields, whichever
		// findFieldForIssue reaches first.
		issueCodes.add("770007");
		issueCodes.add("770008");
		issueCodes.add("160038");
		issueCodes.add("7700071");
		issueCodes.add("7700081");
		issueCodes.add("900049");
		issueCodes.add("160039");
		issueCodes.add("1600391");
		issueCodes.add("400001");
		issueCodes.add("160328");
		issueCodes.add("60738");
		issueCodes.add("60733");
		issueCodes.add("60734");
		fieldIssueCodes.put(field.creditAccount, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60312");
		fieldIssueCodes.put(field.interMedBankBIC, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60313");
		issueCodes.add("60700");
		issueCodes.add("60701");
		fieldIssueCodes.put(field.IBAN, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60368");
		issueCodes.add("60668");
		issueCodes.add("60512");
		fieldIssueCodes.put(field.creditAccCurrency, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60656");
		issueCodes.add("111011");
		fieldIssueCodes.put(field.payeeName, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60657");
		fieldIssueCodes.put(field.creditBankName, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60658");
		fieldIssueCodes.put(field.creditBankCountry, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60659");
		issueCodes.add("60660");
		issueCodes.add("60661");
		issueCodes.add("60662");
		issueCodes.add("60673");
		issueCodes.add("180200");
		issueCodes.add("120065");
		fieldIssueCodes.put(field.creditTransferAmnt, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60674");
		issueCodes.add("60675");
		issueCodes.add("915001");
		fieldIssueCodes.put(field.creditBranchSortCode, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60681");
		fieldIssueCodes.put(field.bopReason, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60331");
		issueCodes.add("60332");
		issueCodes.add("60333");
		issueCodes.add("60334");
		issueCodes.add("60335");
		issueCodes.add("60336");
		issueCodes.add("60337");
		fieldIssueCodes.put(field.bopCodes, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60655");
		fieldIssueCodes.put(field.transactionLimit, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60393");
		fieldIssueCodes.put(field.cutOffTimeBreached, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("5");
		issueCodes.add("6");
		issueCodes.add("7");
		
		issueCodes.add("13");
		issueCodes.add("14");
		issueCodes.add("15");
		issueCodes.add("25");
		issueCodes.add("27");
		issueCodes.add("70004");
		issueCodes.add("30");
		issueCodes.add("31");
		issueCodes.add("32");
		issueCodes.add("2061");
		issueCodes.add("2062");
		issueCodes.add("2063");
		issueCodes.add("2064");
		issueCodes.add("2065");
		issueCodes.add("37");
		issueCodes.add("38");
		issueCodes.add("39");
		fieldIssueCodes.put(field.cdi, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("60325");
		fieldIssueCodes.put(field.correspondentBankBIC, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("1400031");
		fieldIssueCodes.put(field.status, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("900043");
		issueCodes.add("900044");
		issueCodes.add("900045");
		issueCodes.add("900046");
		issueCodes.add("900047");
		issueCodes.add("900048");
		fieldIssueCodes.put(field.accountvalidations, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("770001");
		issueCodes.add("770002");
		issueCodes.add("770003");
		issueCodes.add("770004");
		issueCodes.add("770005");
		issueCodes.add("770006");
		issueCodes.add("770007");
		issueCodes.add("770008");
		issueCodes.add("160038");
		issueCodes.add("770009");
		issueCodes.add("770021");
		issueCodes.add("160039");
		issueCodes.add("1600391");
		issueCodes.add("160040");
		fieldIssueCodes.put(field.mandate, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("20180424");
		issueCodes.add("20180425");
		issueCodes.add("20180426");
		issueCodes.add("20180427");
		issueCodes.add("20180428");
		fieldIssueCodes.put(field.creditAccountAMSRequired, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("954631");
		issueCodes.add("20181115");
		issueCodes.add("20181116");
		fieldIssueCodes.put(field.creditTransactionAccountIBANrequired, issueCodes);
		
		issueCodes = new ArrayList<String>();
		issueCodes.add("201903121");
		issueCodes.add("201903122");
		issueCodes.add("201903123");
		issueCodes.add("201903124");
		issueCodes.add("44400101");
		issueCodes.add("44400202");
		fieldIssueCodes.put(field.MOBILEVALIDATION, issueCodes);

		issueCodes = new ArrayList<String>();
		issueCodes.add("120049");
		fieldIssueCodes.put(field.payAlert, issueCodes);

		// Mapping has to come after the code table is filled, because findFieldForIssue reads it.
		// A null list fails with a NullPointerException inside mapIssues.
		issueList = inIssueList;
		issueMap = mapIssues( inIssueList);
	}
	
	/**
	 * Builds the reference-to-field map in one pass. For example, an issue with reference T1 and
	 * code 60300 gives {T1: {payeeReference: [issue]}}, and a second T1 issue with code 60302 then
	 * adds payeeCountry to the same inner map.
	 */
	private Map<String, Map<field,List<IssueTO>>> mapIssues(List<IssueTO> inIssueList){
		Map<String, Map<field,List<IssueTO>>> iMap = new HashMap<String, Map<field,List<IssueTO>>>();
	        
		for(IssueTO issue : inIssueList) {
			String issueRef= issue.getIssueReference();
			// Issues without a reference are skipped here and are reported only by
			// getAllNonTransactionalIssues.
			if (issueRef!= null) {
				Map<field,List<IssueTO>> transIssues = iMap.get(issueRef);
				
				// The inner map is created before the field is known, so a reference whose codes
				// match no field still ends up with an empty entry.
				if(transIssues == null) {
					transIssues = new HashMap<field,List<IssueTO>>();
					iMap.put(issueRef, transIssues);
				}
				mapIssueToField(issue, transIssues);
			}
		}
		
		return iMap;
	}
	
	/**
	 * Appends the issue to its field's list in the given transaction map, creating that list on
	 * the field's first issue; order within a list follows the input list.
	 */
	private void mapIssueToField(IssueTO issue,Map<field,List<IssueTO>> transIssues){
		field fieldValue = findFieldForIssue(issue);
		// An issue whose code appears in no list is left out of the map and stays reachable only
		// through issueList.
		if(fieldValue != null) {
			List<IssueTO> issuesForThisField = transIssues.get(fieldValue);
			if(issuesForThisField == null) {
				issuesForThisField = new ArrayList<IssueTO>();
				transIssues.put(fieldValue, issuesForThisField);
			}
			issuesForThisField.add(issue);
		}
	}
	
	/**
	 * Searches every field's list in turn and returns the first field whose list holds the issue's
	 * message code. A HashMap key set has no fixed order, so for a code listed under two fields
	 * the result depends on that order.
	 */
	private field findFieldForIssue(IssueTO issue) {
		Set<field> fieldKeys = fieldIssueCodes.keySet();
		for(field fieldKey :fieldKeys) {
			List<String> issueValues = fieldIssueCodes.get(fieldKey);
			for(String issueValue :issueValues) {
				// Because equals is called on the stored code, a null message code never matches,
				// and such an issue gets null.
				if(issueValue.equals(issue.getMessageCode())) {
					return fieldKey;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null both when the reference has no entry and when it has no issues for the field,
	 * so callers must check for null. The list returned is the one held in the map, so adding to
	 * it changes later results.
	 */
	public List<IssueTO> getAllIssuesForTransField(String transId, field inField){
		Map<field,List<IssueTO>> fieldMap =issueMap.get(transId);
		if(fieldMap != null) {
			return fieldMap.get(inField);
		}
		return null;
	}
	
	/**
	 * Builds a new map on each call. The sets it holds are key-set views of the inner maps, not
	 * copies. References with an empty inner map, such as one whose only issue had an unknown
	 * code, are left out.
	 */
	public Map<String, Set<field>> getAllTransInError(){
		Map<String, Set<field>> transInError = new HashMap<String, Set<field>>();
		
		Set<String> transKeys =issueMap.keySet();
		for(String transKey : transKeys) {
			Map<field,List<IssueTO>> fieldMap =issueMap.get(transKey);
			Set<field> fieldsInError = fieldMap.keySet();
			if(fieldsInError != null && fieldsInError.size() >0){
				transInError.put(transKey, fieldsInError);
			}
		}
		return transInError;
	}
	
	/**
	 * Returns, in input order, every issue with no reference plus every issue whose reference is
	 * not in error. An example is a T2 whose issues all carry unknown codes. An issue with an
	 * unknown code whose reference also has a matched issue is returned neither here nor by any
	 * field lookup.
	 */
	public List<IssueTO> getAllNonTransactionalIssues(){
		List<IssueTO> nonTransIssues = new ArrayList<IssueTO>();
		
		for(IssueTO issue : issueList) {
			if(issue.getIssueReference() == null){
				nonTransIssues.add(issue);
			}else {
				String transKey = issue.getIssueReference();
				// Calls getAllTransInError again for each referenced issue, rebuilding the whole
				// result every time.
				if(!getAllTransInError().containsKey(transKey)){
					nonTransIssues.add(issue);
				}
			}
		}
		return nonTransIssues;
	}
	
}
