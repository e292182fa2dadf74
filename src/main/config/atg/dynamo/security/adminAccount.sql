-- Tables of the admin accounts: a repository runs this when one of its tables is missing
CREATE TABLE IF NOT EXISTS das_account (account_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100) UNIQUE, type INT, groups VARCHAR(100) ARRAY, password VARCHAR(200), first_name VARCHAR(100), last_name VARCHAR(100), description VARCHAR(200), last_password_update TIMESTAMP, previous_passwords VARCHAR(200) ARRAY);
CREATE TABLE IF NOT EXISTS das_account_template (account_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100) UNIQUE, type INT, groups VARCHAR(100) ARRAY, password VARCHAR(200), first_name VARCHAR(100), last_name VARCHAR(100), description VARCHAR(200));
-- the default accounts that AdminAccountResetter copies into das_account; passwords hashed
-- as PasswordHasher does (admin's is admin)
MERGE INTO das_account_template KEY (account_id) VALUES ('administrators', 'administrators', 2, ARRAY[], NULL, NULL, NULL, 'Administrators');
MERGE INTO das_account_template KEY (account_id) VALUES ('admin', 'admin', 1, ARRAY['administrators'], '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918', 'Admin', NULL, 'Administrator');
