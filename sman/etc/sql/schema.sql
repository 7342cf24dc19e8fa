# Schema of the web application, a SchemaGenerator template: ServerManager initdb KEY, KEY HSQLDB or POSTGRESQL.
#ifdef %HSQLDB%
SET WRITE_DELAY FALSE;
#define %TEXT% LONGVARCHAR
#define %DOUBLE% DOUBLE
#endif
#ifdef %POSTGRESQL%
#define %TEXT% TEXT
#define %DOUBLE% DOUBLE PRECISION
#endif

CREATE TABLE gr_prstatus (
  prstatus_id VARCHAR(32) NOT NULL PRIMARY KEY,
  prstatus_name VARCHAR(255)
);

CREATE TABLE gr_user (
  user_id VARCHAR(32) NOT NULL PRIMARY KEY,
  user_login VARCHAR(255),
  user_name VARCHAR(255),
  user_password VARCHAR(255),
  user_email VARCHAR(255),
  user_tel VARCHAR(255),
  user_mobile VARCHAR(255),
  user_company VARCHAR(255),
  user_department VARCHAR(255),
  user_title VARCHAR(255),
  user_address VARCHAR(255),
  user_locale VARCHAR(255),
  user_active INTEGER,
  user_childallowed INTEGER,
  user_parent VARCHAR(32),
  user_prstatus VARCHAR(32)
);

CREATE TABLE gr_workflow (
  workflow_id VARCHAR(32) NOT NULL PRIMARY KEY,
  workflow_name VARCHAR(255)
);

CREATE TABLE gr_category (
  category_id VARCHAR(32) NOT NULL PRIMARY KEY,
  category_name VARCHAR(255),
  category_workflow VARCHAR(32),
  category_task VARCHAR(32),
  category_isproject INTEGER
);

CREATE TABLE gr_catrelation (
  catrelation_id VARCHAR(32) NOT NULL PRIMARY KEY,
  catrelation_category VARCHAR(32),
  catrelation_child VARCHAR(32)
);

CREATE TABLE gr_cprstatus (
  cprstatus_id VARCHAR(32) NOT NULL PRIMARY KEY,
  cprstatus_category VARCHAR(32),
  cprstatus_prstatus VARCHAR(32),
  cprstatus_type VARCHAR(255)
);

CREATE TABLE gr_contenttype (
  contenttype_id VARCHAR(32) NOT NULL PRIMARY KEY,
  contenttype_name VARCHAR(255)
);

CREATE TABLE gr_emailtype (
  emailtype_id VARCHAR(32) NOT NULL PRIMARY KEY,
  emailtype_name VARCHAR(255),
  emailtype_contenttype VARCHAR(32),
  emailtype_owner VARCHAR(32),
  emailtype_longtext VARCHAR(32)
);

CREATE TABLE gr_filtertype (
  filtertype_id VARCHAR(32) NOT NULL PRIMARY KEY,
  filtertype_name VARCHAR(255)
);

CREATE TABLE gr_mstatus (
  mstatus_id VARCHAR(32) NOT NULL PRIMARY KEY,
  mstatus_name VARCHAR(255),
  mstatus_workflow VARCHAR(32)
);

CREATE TABLE gr_priority (
  priority_id VARCHAR(32) NOT NULL PRIMARY KEY,
  priority_name VARCHAR(255)
);

CREATE TABLE gr_resolution (
  resolution_id VARCHAR(32) NOT NULL PRIMARY KEY,
  resolution_name VARCHAR(255)
);

CREATE TABLE gr_longtext (
  longtext_id VARCHAR(32) NOT NULL PRIMARY KEY,
  longtext_value %TEXT%
);

CREATE TABLE gr_task (
  task_id VARCHAR(32) NOT NULL PRIMARY KEY,
  task_number VARCHAR(255),
  task_shortname VARCHAR(255),
  task_name VARCHAR(255),
  task_description %TEXT%,
  task_parent VARCHAR(32),
  task_category VARCHAR(32),
  task_submitter VARCHAR(32),
  task_handler VARCHAR(32),
  task_priority VARCHAR(32),
  task_budget %DOUBLE%,
  task_abudget %DOUBLE%,
  task_submitdate TIMESTAMP,
  task_updatedate TIMESTAMP,
  task_closedate TIMESTAMP
);

CREATE TABLE gr_message (
  message_id VARCHAR(32) NOT NULL PRIMARY KEY,
  message_task VARCHAR(32),
  message_submitter VARCHAR(32),
  message_handler VARCHAR(32),
  message_mstatus VARCHAR(32),
  message_priority VARCHAR(32),
  message_resolution VARCHAR(32),
  message_time TIMESTAMP,
  message_hrs %DOUBLE%,
  message_description %TEXT%,
  message_longtext VARCHAR(32)
);

CREATE TABLE gr_rolestatus (
  rolestatus_id VARCHAR(32) NOT NULL PRIMARY KEY,
  rolestatus_prstatus VARCHAR(32),
  rolestatus_role VARCHAR(255)
);

CREATE TABLE gr_acl (
  acl_id VARCHAR(32) NOT NULL PRIMARY KEY,
  acl_task VARCHAR(32),
  acl_user VARCHAR(32),
  acl_prstatus VARCHAR(32),
  acl_owner VARCHAR(32),
  acl_override INTEGER
);

CREATE TABLE gr_scripttype (
  scripttype_id VARCHAR(32) NOT NULL PRIMARY KEY,
  scripttype_name VARCHAR(255)
);

CREATE TABLE gr_script (
  script_id VARCHAR(32) NOT NULL PRIMARY KEY,
  script_name VARCHAR(255),
  script_description %TEXT%,
  script_type VARCHAR(32),
  script_owner VARCHAR(32),
  script_longtext VARCHAR(32)
);

CREATE TABLE gr_udf (
  udf_id VARCHAR(32) NOT NULL PRIMARY KEY,
  udf_caption VARCHAR(255),
  udf_script VARCHAR(32)
);

CREATE TABLE gr_rtype (
  rtype_id VARCHAR(32) NOT NULL PRIMARY KEY,
  rtype_name VARCHAR(255)
);

CREATE TABLE gr_filter (
  filter_id VARCHAR(32) NOT NULL PRIMARY KEY,
  filter_name VARCHAR(255),
  filter_description %TEXT%,
  filter_priv INTEGER,
  filter_task VARCHAR(32),
  filter_owner VARCHAR(32),
  filter_type VARCHAR(32)
);

CREATE TABLE gr_currentfilter (
  currentfilter_id VARCHAR(32) NOT NULL PRIMARY KEY,
  currentfilter_task VARCHAR(32),
  currentfilter_user VARCHAR(32),
  currentfilter_filter VARCHAR(32)
);

CREATE TABLE gr_notification (
  notification_id VARCHAR(32) NOT NULL PRIMARY KEY,
  notification_filter VARCHAR(32),
  notification_user VARCHAR(32),
  notification_task VARCHAR(32)
);

CREATE TABLE gr_subscriber (
  subscriber_id VARCHAR(32) NOT NULL PRIMARY KEY,
  subscriber_filter VARCHAR(32),
  subscriber_user VARCHAR(32),
  subscriber_task VARCHAR(32),
  subscriber_startdate TIMESTAMP,
  subscriber_stopdate TIMESTAMP,
  subscriber_nextrun TIMESTAMP,
  subscriber_interval INTEGER
);

CREATE TABLE gr_fvalue (
  fvalue_id VARCHAR(32) NOT NULL PRIMARY KEY,
  fvalue_filter VARCHAR(32),
  fvalue_key VARCHAR(255),
  fvalue_value %TEXT%
);

CREATE TABLE gr_report (
  report_id VARCHAR(32) NOT NULL PRIMARY KEY,
  report_name VARCHAR(255),
  report_priv INTEGER,
  report_rtype VARCHAR(32),
  report_filter VARCHAR(32),
  report_task VARCHAR(32),
  report_owner VARCHAR(32),
  report_params %TEXT%
);

ALTER TABLE gr_user ADD CONSTRAINT fk_user_parent FOREIGN KEY (user_parent) REFERENCES gr_user (user_id);
ALTER TABLE gr_user ADD CONSTRAINT fk_user_prstatus FOREIGN KEY (user_prstatus) REFERENCES gr_prstatus (prstatus_id);
ALTER TABLE gr_category ADD CONSTRAINT fk_category_workflow FOREIGN KEY (category_workflow) REFERENCES gr_workflow (workflow_id);
ALTER TABLE gr_category ADD CONSTRAINT fk_category_task FOREIGN KEY (category_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_catrelation ADD CONSTRAINT fk_catrelation_category FOREIGN KEY (catrelation_category) REFERENCES gr_category (category_id);
ALTER TABLE gr_catrelation ADD CONSTRAINT fk_catrelation_child FOREIGN KEY (catrelation_child) REFERENCES gr_category (category_id);
ALTER TABLE gr_cprstatus ADD CONSTRAINT fk_cprstatus_category FOREIGN KEY (cprstatus_category) REFERENCES gr_category (category_id);
ALTER TABLE gr_cprstatus ADD CONSTRAINT fk_cprstatus_prstatus FOREIGN KEY (cprstatus_prstatus) REFERENCES gr_prstatus (prstatus_id);
ALTER TABLE gr_emailtype ADD CONSTRAINT fk_emailtype_contenttype FOREIGN KEY (emailtype_contenttype) REFERENCES gr_contenttype (contenttype_id);
ALTER TABLE gr_emailtype ADD CONSTRAINT fk_emailtype_owner FOREIGN KEY (emailtype_owner) REFERENCES gr_user (user_id);
ALTER TABLE gr_emailtype ADD CONSTRAINT fk_emailtype_longtext FOREIGN KEY (emailtype_longtext) REFERENCES gr_longtext (longtext_id);
ALTER TABLE gr_mstatus ADD CONSTRAINT fk_mstatus_workflow FOREIGN KEY (mstatus_workflow) REFERENCES gr_workflow (workflow_id);
ALTER TABLE gr_task ADD CONSTRAINT fk_task_parent FOREIGN KEY (task_parent) REFERENCES gr_task (task_id);
ALTER TABLE gr_task ADD CONSTRAINT fk_task_category FOREIGN KEY (task_category) REFERENCES gr_category (category_id);
ALTER TABLE gr_task ADD CONSTRAINT fk_task_submitter FOREIGN KEY (task_submitter) REFERENCES gr_user (user_id);
ALTER TABLE gr_task ADD CONSTRAINT fk_task_handler FOREIGN KEY (task_handler) REFERENCES gr_user (user_id);
ALTER TABLE gr_task ADD CONSTRAINT fk_task_priority FOREIGN KEY (task_priority) REFERENCES gr_priority (priority_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_task FOREIGN KEY (message_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_submitter FOREIGN KEY (message_submitter) REFERENCES gr_user (user_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_handler FOREIGN KEY (message_handler) REFERENCES gr_user (user_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_mstatus FOREIGN KEY (message_mstatus) REFERENCES gr_mstatus (mstatus_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_priority FOREIGN KEY (message_priority) REFERENCES gr_priority (priority_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_resolution FOREIGN KEY (message_resolution) REFERENCES gr_resolution (resolution_id);
ALTER TABLE gr_message ADD CONSTRAINT fk_message_longtext FOREIGN KEY (message_longtext) REFERENCES gr_longtext (longtext_id);
ALTER TABLE gr_rolestatus ADD CONSTRAINT fk_rolestatus_prstatus FOREIGN KEY (rolestatus_prstatus) REFERENCES gr_prstatus (prstatus_id);
ALTER TABLE gr_acl ADD CONSTRAINT fk_acl_task FOREIGN KEY (acl_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_acl ADD CONSTRAINT fk_acl_user FOREIGN KEY (acl_user) REFERENCES gr_user (user_id);
ALTER TABLE gr_acl ADD CONSTRAINT fk_acl_prstatus FOREIGN KEY (acl_prstatus) REFERENCES gr_prstatus (prstatus_id);
ALTER TABLE gr_acl ADD CONSTRAINT fk_acl_owner FOREIGN KEY (acl_owner) REFERENCES gr_user (user_id);
ALTER TABLE gr_script ADD CONSTRAINT fk_script_type FOREIGN KEY (script_type) REFERENCES gr_scripttype (scripttype_id);
ALTER TABLE gr_script ADD CONSTRAINT fk_script_owner FOREIGN KEY (script_owner) REFERENCES gr_user (user_id);
ALTER TABLE gr_script ADD CONSTRAINT fk_script_longtext FOREIGN KEY (script_longtext) REFERENCES gr_longtext (longtext_id);
ALTER TABLE gr_udf ADD CONSTRAINT fk_udf_script FOREIGN KEY (udf_script) REFERENCES gr_script (script_id);
ALTER TABLE gr_filter ADD CONSTRAINT fk_filter_task FOREIGN KEY (filter_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_filter ADD CONSTRAINT fk_filter_owner FOREIGN KEY (filter_owner) REFERENCES gr_user (user_id);
ALTER TABLE gr_filter ADD CONSTRAINT fk_filter_type FOREIGN KEY (filter_type) REFERENCES gr_filtertype (filtertype_id);
ALTER TABLE gr_currentfilter ADD CONSTRAINT fk_currentfilter_task FOREIGN KEY (currentfilter_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_currentfilter ADD CONSTRAINT fk_currentfilter_user FOREIGN KEY (currentfilter_user) REFERENCES gr_user (user_id);
ALTER TABLE gr_currentfilter ADD CONSTRAINT fk_currentfilter_filter FOREIGN KEY (currentfilter_filter) REFERENCES gr_filter (filter_id);
ALTER TABLE gr_notification ADD CONSTRAINT fk_notification_filter FOREIGN KEY (notification_filter) REFERENCES gr_filter (filter_id);
ALTER TABLE gr_notification ADD CONSTRAINT fk_notification_user FOREIGN KEY (notification_user) REFERENCES gr_user (user_id);
ALTER TABLE gr_notification ADD CONSTRAINT fk_notification_task FOREIGN KEY (notification_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_subscriber ADD CONSTRAINT fk_subscriber_filter FOREIGN KEY (subscriber_filter) REFERENCES gr_filter (filter_id);
ALTER TABLE gr_subscriber ADD CONSTRAINT fk_subscriber_user FOREIGN KEY (subscriber_user) REFERENCES gr_user (user_id);
ALTER TABLE gr_subscriber ADD CONSTRAINT fk_subscriber_task FOREIGN KEY (subscriber_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_fvalue ADD CONSTRAINT fk_fvalue_filter FOREIGN KEY (fvalue_filter) REFERENCES gr_filter (filter_id);
ALTER TABLE gr_report ADD CONSTRAINT fk_report_rtype FOREIGN KEY (report_rtype) REFERENCES gr_rtype (rtype_id);
ALTER TABLE gr_report ADD CONSTRAINT fk_report_filter FOREIGN KEY (report_filter) REFERENCES gr_filter (filter_id);
ALTER TABLE gr_report ADD CONSTRAINT fk_report_task FOREIGN KEY (report_task) REFERENCES gr_task (task_id);
ALTER TABLE gr_report ADD CONSTRAINT fk_report_owner FOREIGN KEY (report_owner) REFERENCES gr_user (user_id);

#parsexml %DATA%
