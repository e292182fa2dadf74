-- Tables of the repositories of /atg/repository: a repository runs this when one of its tables is missing
CREATE TABLE IF NOT EXISTS repo_person (person_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100), age INT, nickname VARCHAR(100), email VARCHAR(200));
CREATE TABLE IF NOT EXISTS repo_address (address_id VARCHAR(40) PRIMARY KEY, city VARCHAR(100), street VARCHAR(200));
CREATE TABLE IF NOT EXISTS repo_person_archive (person_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100), age INT, nickname VARCHAR(100), email VARCHAR(200));
CREATE TABLE IF NOT EXISTS repo_address_archive (address_id VARCHAR(40) PRIMARY KEY, city VARCHAR(100), street VARCHAR(200));
CREATE TABLE IF NOT EXISTS repo_note (note_id VARCHAR(40) PRIMARY KEY, text VARCHAR(1000), created TIMESTAMP);
CREATE TABLE IF NOT EXISTS repo_folder (folder_id VARCHAR(400) PRIMARY KEY, name VARCHAR(200), path VARCHAR(400), parent_folder VARCHAR(400));
CREATE TABLE IF NOT EXISTS repo_document (document_id VARCHAR(400) PRIMARY KEY, name VARCHAR(200), path VARCHAR(400), parent_folder VARCHAR(400), last_modified TIMESTAMP, content VARCHAR(1000000), title VARCHAR(400), description VARCHAR(1000));
