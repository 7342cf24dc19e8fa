/*
 * Holds the values tied to one filter as a flat set of String properties that cross the SOAP
 * boundary: Filter.getFValue returns one built by the secured bean's getSOAP, and Filter.setFValue
 * hands one back wrapped in a SecuredFValueBean together with the session id. Each property is an
 * independent private field with a plain getter and setter, so properties share no state, need no
 * call order and get no validation, and a property never set stays null.
 */
package com.vallalio.soap.bean;

/**
 * Has only the implicit no-argument constructor, so a new instance starts with every property null
 * and is filled through setters; declaring a constructor with parameters would remove that
 * implicit one.
 */
public class FvalueBean {
/**
 * Every property is a String, including those whose names suggest counts, dates, flags or amounts,
 * so any parsing or formatting of these values happens outside this class, and a setter accepts
 * any text, empty text or null unchanged.
 */
private String category;
private String status;
private String resolution;
private String submitter;
private String handler;
private String submitterStatus;
private String handlerStatus;
private String sortOrder;
private String subtask;
private String hasBudget;
private String hasTime;
private String overBudget;
private String overTime;
private String search;
private String word;
private String onPage;
private String priority;
private String updateDate;
private String submitDate;
private String closeDate;
private String deadline;
private String budget;
/**
 * Stored and returned separately from budget; the two properties never affect each other.
 */
private String aBudget;
private String udf;
private String udfSort;
private String messageCount;
private String childCount;
private String name;
private String navigator;
private String messageView;
private String messageFilter;
private String description;
private String msgSubmitter;
private String msgHandler;
private String dateMsg;
private String resolutionMsg;
private String budgetMsg;
private String typeMsg;
private String textMsg;
private String bulkProcessingTool;
private String taskNumber;
private String use;
private String hide;

/**
 * Getters return the stored reference itself; since String is immutable, a caller cannot change
 * the bean through a returned value.
 */
public String getCategory() {
    return category;
}


/**
 * Setters overwrite the previous value with no check, so setting the same value twice or setting
 * null is allowed and the last call wins.
 */
public void setCategory(String category) {
    this.category = category;
}


public String getStatus() {
    return status;
}


public void setStatus(String status) {
    this.status = status;
}


public String getResolution() {
    return resolution;
}


public void setResolution(String resolution) {
    this.resolution = resolution;
}


public String getSubmitter() {
    return submitter;
}


public void setSubmitter(String submitter) {
    this.submitter = submitter;
}


public String getHandler() {
    return handler;
}


public void setHandler(String handler) {
    this.handler = handler;
}


public String getSubmitterStatus() {
    return submitterStatus;
}


public void setSubmitterStatus(String submitterStatus) {
    this.submitterStatus = submitterStatus;
}


public String getHandlerStatus() {
    return handlerStatus;
}


public void setHandlerStatus(String handlerStatus) {
    this.handlerStatus = handlerStatus;
}


public String getSortOrder() {
    return sortOrder;
}


public void setSortOrder(String sortOrder) {
    this.sortOrder = sortOrder;
}


public String getSubtask() {
    return subtask;
}


public void setSubtask(String subtask) {
    this.subtask = subtask;
}


public String getHasBudget() {
    return hasBudget;
}


public void setHasBudget(String hasBudget) {
    this.hasBudget = hasBudget;
}


public String getHasTime() {
    return hasTime;
}


public void setHasTime(String hasTime) {
    this.hasTime = hasTime;
}


public String getOverBudget() {
    return overBudget;
}


public void setOverBudget(String overBudget) {
    this.overBudget = overBudget;
}


public String getOverTime() {
    return overTime;
}


public void setOverTime(String overTime) {
    this.overTime = overTime;
}


public String getSearch() {
    return search;
}


public void setSearch(String search) {
    this.search = search;
}


public String getWord() {
    return word;
}


public void setWord(String word) {
    this.word = word;
}


public String getOnPage() {
    return onPage;
}


public void setOnPage(String onPage) {
    this.onPage = onPage;
}


public String getPriority() {
    return priority;
}


public void setPriority(String priority) {
    this.priority = priority;
}


public String getUpdateDate() {
    return updateDate;
}


public void setUpdateDate(String updateDate) {
    this.updateDate = updateDate;
}


public String getSubmitDate() {
    return submitDate;
}


public void setSubmitDate(String submitDate) {
    this.submitDate = submitDate;
}


public String getCloseDate() {
    return closeDate;
}


public void setCloseDate(String closeDate) {
    this.closeDate = closeDate;
}


public String getDeadline() {
    return deadline;
}


public void setDeadline(String deadline) {
    this.deadline = deadline;
}


public String getBudget() {
    return budget;
}


public void setBudget(String budget) {
    this.budget = budget;
}


/**
 * Named getaBudget rather than getABudget because JavaBeans introspection keeps a name whose first
 * two letters are capitals as it is, so getABudget would yield a property called ABudget instead
 * of aBudget; renaming this or its setter changes the property name seen by bean-based tools.
 */
public String getaBudget() {
    return aBudget;
}


public void setaBudget(String aBudget) {
    this.aBudget = aBudget;
}


public String getUdf() {
    return udf;
}


public void setUdf(String udf) {
    this.udf = udf;
}


public String getUdfSort() {
    return udfSort;
}


public void setUdfSort(String udfSort) {
    this.udfSort = udfSort;
}


public String getMessageCount() {
    return messageCount;
}


public void setMessageCount(String messageCount) {
    this.messageCount = messageCount;
}


public String getChildCount() {
    return childCount;
}


public void setChildCount(String childCount) {
    this.childCount = childCount;
}


public String getName() {
    return name;
}


public void setName(String name) {
    this.name = name;
}


public String getNavigator() {
    return navigator;
}


public void setNavigator(String navigator) {
    this.navigator = navigator;
}


public String getMessageView() {
    return messageView;
}


public void setMessageView(String messageView) {
    this.messageView = messageView;
}


public String getMessageFilter() {
    return messageFilter;
}


public void setMessageFilter(String messageFilter) {
    this.messageFilter = messageFilter;
}


public String getDescription() {
    return description;
}


public void setDescription(String description) {
    this.description = description;
}


public String getMsgSubmitter() {
    return msgSubmitter;
}


public void setMsgSubmitter(String msgSubmitter) {
    this.msgSubmitter = msgSubmitter;
}


public String getMsgHandler() {
    return msgHandler;
}


public void setMsgHandler(String msgHandler) {
    this.msgHandler = msgHandler;
}


public String getDateMsg() {
    return dateMsg;
}


public void setDateMsg(String dateMsg) {
    this.dateMsg = dateMsg;
}


public String getResolutionMsg() {
    return resolutionMsg;
}


public void setResolutionMsg(String resolutionMsg) {
    this.resolutionMsg = resolutionMsg;
}


public String getBudgetMsg() {
    return budgetMsg;
}


public void setBudgetMsg(String budgetMsg) {
    this.budgetMsg = budgetMsg;
}


public String getTypeMsg() {
    return typeMsg;
}


public void setTypeMsg(String typeMsg) {
    this.typeMsg = typeMsg;
}


public String getTextMsg() {
    return textMsg;
}


public void setTextMsg(String textMsg) {
    this.textMsg = textMsg;
}


public String getBulkProcessingTool() {
    return bulkProcessingTool;
}


public void setBulkProcessingTool(String bulkProcessingTool) {
    this.bulkProcessingTool = bulkProcessingTool;
}


public String getTaskNumber() {
    return taskNumber;
}


public void setTaskNumber(String taskNumber) {
    this.taskNumber = taskNumber;
}


public String getUse() {
    return use;
}


public void setUse(String use) {
    this.use = use;
}


public String getHide() {
    return hide;
}


/**
 * A new property needs its own field plus a getter and setter pair like this one, since a field
 * without both accessors is not a readable and writable bean property.
 */
public void setHide(String hide) {
    this.hide = hide;
}}
