-- Tables of /atg/deployment/DeploymentRepository: the repository runs this when one of its tables is missing
CREATE TABLE IF NOT EXISTS dep_deployment (deployment_id VARCHAR(40) PRIMARY KEY, target VARCHAR(100), status VARCHAR(40));
CREATE TABLE IF NOT EXISTS dep_deployment_data (data_id VARCHAR(40) PRIMARY KEY, repository_path VARCHAR(254));
CREATE TABLE IF NOT EXISTS dep_repository_marker (marker_id VARCHAR(40) PRIMARY KEY, item_desc_name VARCHAR(100), item_id VARCHAR(40), forward_line_id VARCHAR(40), rollback_line_id VARCHAR(40), deployment_data VARCHAR(40), status VARCHAR(20), marker_index BIGINT, deployment_id VARCHAR(40), action VARCHAR(20));
