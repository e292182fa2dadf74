-- Tables of /atg/multisite/SiteRepository: the repository runs this when one of its tables is missing
CREATE TABLE IF NOT EXISTS site_configuration (site_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100), production_url VARCHAR(200), default_language VARCHAR(20));
CREATE TABLE IF NOT EXISTS site_group (group_id VARCHAR(40) PRIMARY KEY, name VARCHAR(100), sites VARCHAR(1000), shareable_types VARCHAR(1000));
