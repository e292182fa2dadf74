-- Tables of /atg/epub/PublishingRepository: the repository runs this when one of its tables is missing
CREATE TABLE IF NOT EXISTS epub_process (process_id VARCHAR(40) PRIMARY KEY, display_name VARCHAR(254), project_id VARCHAR(40), last_project_id VARCHAR(40), process_data_id VARCHAR(40), workflow_id VARCHAR(40), status INT, task_infos VARCHAR(40) ARRAY, workflow_instances VARCHAR(40) ARRAY);
CREATE TABLE IF NOT EXISTS epub_process_task_info (task_info_id VARCHAR(40) PRIMARY KEY, task_element_id VARCHAR(100), owner_name VARCHAR(100));
CREATE TABLE IF NOT EXISTS epub_workflow_instance (workflow_instance_id VARCHAR(40) PRIMARY KEY, process_name VARCHAR(254));
CREATE TABLE IF NOT EXISTS epub_project (project_id VARCHAR(40) PRIMARY KEY, display_name VARCHAR(254), workspace VARCHAR(100), workflow_id VARCHAR(254), status INT, checked_in BOOLEAN, locked BOOLEAN, creation_date TIMESTAMP, checkin_date TIMESTAMP, completion_date TIMESTAMP);
CREATE TABLE IF NOT EXISTS epub_history (history_id VARCHAR(40) PRIMARY KEY, project_id VARCHAR(40), action VARCHAR(40), profile VARCHAR(100), action_comment VARCHAR(1000), action_time TIMESTAMP);
CREATE TABLE IF NOT EXISTS epub_process_data (data_id VARCHAR(40) PRIMARY KEY, description VARCHAR(254));
CREATE TABLE IF NOT EXISTS epub_table_mapping (mapping_id VARCHAR(40) PRIMARY KEY, mapping_type INT, version INT, prefix VARCHAR(40), suffix VARCHAR(40), first_ds VARCHAR(100), first_prefix VARCHAR(40), first_suffix VARCHAR(40), second_ds VARCHAR(100), second_prefix VARCHAR(40), second_suffix VARCHAR(40));
