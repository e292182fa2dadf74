-- Tables of /atg/repository/DocumentRepository: run when one of its tables is missing
CREATE TABLE IF NOT EXISTS repo_secured_document (doc_id VARCHAR(40) PRIMARY KEY, doc_type VARCHAR(40), title VARCHAR(200), body VARCHAR(4000), acl VARCHAR(1000), body_acl VARCHAR(1000));
