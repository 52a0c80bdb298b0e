/*
 * Stand-in for the server's transfer object RecurringPaymentScheduleCRUDTO: a recurring payment schedule: its instructions, when it starts and ends, its recurrence pattern and what is done on a non-business day (-1 before, +1 after).
 */
package za.co.sb.payments.recurringinstructiongroupservice.cva.to;

public class RecurringPaymentScheduleCRUDTO extends za.co.sb.core.to.AbstractCRUDTO {

    private static final long serialVersionUID = 1L;

    private Long instructionGroupKey;
    private InstructionGroupTemplateCRUDTO recurringInstructionGroupCRUDTO;
    private long totalNoOfInstructions;
    private String action;
    private Long startDate;
    private Long endDate;
    private Long actualStartDate;
    private String customerScheduleReference;
    private Character isEndby;
    private Long noOfOccurrences;
    private String recurrenceType;
    private String dayOfWeek;
    private String dayOfMonth;
    private String weekOfMonth;
    private String weekOfYear;
    private String monthOfYear;
    private Long intervalDays;
    private Long intervalWeeks;
    private Long intervalMonths;
    private Long intervalYears;
    private Long nonBusinessDayProcessingOption;
    private Long dateCreated;
    private Long customerUserKey;
    private Long whenModified;
    private boolean hideBeneficiary;
    private String issueKey;
    private boolean ignoreWarningMsgs;

    public Long getInstructionGroupKey() {
        return instructionGroupKey;
    }

    public void setInstructionGroupKey(Long instructionGroupKey) {
        this.instructionGroupKey = instructionGroupKey;
    }

    public InstructionGroupTemplateCRUDTO getRecurringInstructionGroupCRUDTO() {
        return recurringInstructionGroupCRUDTO;
    }

    public void setRecurringInstructionGroupCRUDTO(InstructionGroupTemplateCRUDTO recurringInstructionGroupCRUDTO) {
        this.recurringInstructionGroupCRUDTO = recurringInstructionGroupCRUDTO;
    }

    public long getTotalNoOfInstructions() {
        return totalNoOfInstructions;
    }

    public void setTotalNoOfInstructions(long totalNoOfInstructions) {
        this.totalNoOfInstructions = totalNoOfInstructions;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public Long getActualStartDate() {
        return actualStartDate;
    }

    public void setActualStartDate(Long actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public String getCustomerScheduleReference() {
        return customerScheduleReference;
    }

    public void setCustomerScheduleReference(String customerScheduleReference) {
        this.customerScheduleReference = customerScheduleReference;
    }

    public Character getIsEndby() {
        return isEndby;
    }

    public void setIsEndby(Character isEndby) {
        this.isEndby = isEndby;
    }

    public Long getNoOfOccurrences() {
        return noOfOccurrences;
    }

    public void setNoOfOccurrences(Long noOfOccurrences) {
        this.noOfOccurrences = noOfOccurrences;
    }

    public String getRecurrenceType() {
        return recurrenceType;
    }

    public void setRecurrenceType(String recurrenceType) {
        this.recurrenceType = recurrenceType;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public String getWeekOfMonth() {
        return weekOfMonth;
    }

    public void setWeekOfMonth(String weekOfMonth) {
        this.weekOfMonth = weekOfMonth;
    }

    public String getWeekOfYear() {
        return weekOfYear;
    }

    public void setWeekOfYear(String weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

    public String getMonthOfYear() {
        return monthOfYear;
    }

    public void setMonthOfYear(String monthOfYear) {
        this.monthOfYear = monthOfYear;
    }

    public Long getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(Long intervalDays) {
        this.intervalDays = intervalDays;
    }

    public Long getIntervalWeeks() {
        return intervalWeeks;
    }

    public void setIntervalWeeks(Long intervalWeeks) {
        this.intervalWeeks = intervalWeeks;
    }

    public Long getIntervalMonths() {
        return intervalMonths;
    }

    public void setIntervalMonths(Long intervalMonths) {
        this.intervalMonths = intervalMonths;
    }

    public Long getIntervalYears() {
        return intervalYears;
    }

    public void setIntervalYears(Long intervalYears) {
        this.intervalYears = intervalYears;
    }

    public Long getNonBusinessDayProcessingOption() {
        return nonBusinessDayProcessingOption;
    }

    public void setNonBusinessDayProcessingOption(Long nonBusinessDayProcessingOption) {
        this.nonBusinessDayProcessingOption = nonBusinessDayProcessingOption;
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public Long getCustomerUserKey() {
        return customerUserKey;
    }

    public void setCustomerUserKey(Long customerUserKey) {
        this.customerUserKey = customerUserKey;
    }

    public Long getWhenModified() {
        return whenModified;
    }

    public void setWhenModified(Long whenModified) {
        this.whenModified = whenModified;
    }

    public boolean isHideBeneficiary() {
        return hideBeneficiary;
    }

    public void setHideBeneficiary(boolean hideBeneficiary) {
        this.hideBeneficiary = hideBeneficiary;
    }

    public String getIssueKey() {
        return issueKey;
    }

    public void setIssueKey(String issueKey) {
        this.issueKey = issueKey;
    }

    public boolean isIgnoreWarningMsgs() {
        return ignoreWarningMsgs;
    }

    public void setIgnoreWarningMsgs(boolean ignoreWarningMsgs) {
        this.ignoreWarningMsgs = ignoreWarningMsgs;
    }
}
