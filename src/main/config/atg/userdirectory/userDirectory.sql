-- Tables of the user directory repository: run when one of its tables is missing
CREATE TABLE IF NOT EXISTS dud_access_right (access_right_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100) UNIQUE, display_name VARCHAR(200));
CREATE TABLE IF NOT EXISTS dud_role (role_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100), description VARCHAR(200), access_rights VARCHAR(40) ARRAY);
CREATE TABLE IF NOT EXISTS dud_organization (org_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100), parent_org VARCHAR(40), ancestor_orgs VARCHAR(40) ARRAY, roles VARCHAR(40) ARRAY);
CREATE TABLE IF NOT EXISTS dud_user (user_id VARCHAR(40) PRIMARY KEY, login VARCHAR(100) UNIQUE, password VARCHAR(200), first_name VARCHAR(100), last_name VARCHAR(100), email VARCHAR(200), parent_org VARCHAR(40), ancestor_orgs VARCHAR(40) ARRAY, roles VARCHAR(40) ARRAY);
