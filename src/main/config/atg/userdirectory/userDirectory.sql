-- Tables of the user directory repository: run when one of its tables is missing
CREATE TABLE IF NOT EXISTS dud_access_right (access_right_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100) UNIQUE, display_name VARCHAR(200));
