-- Stand-in for the VDoc / MOOVAPPS Process host's database: the tables the plug-in queries, with only the columns it reads.
CREATE TABLE vdoc_user (status INT, connectionAllowed SMALLINT);
CREATE TABLE vdoc_group (status INT);
CREATE TABLE vdoc_organization (status INT);
CREATE TABLE vdoc_localization (status INT);
CREATE TABLE rpt_jdo_report (ENGINE_CLASS_NAME VARCHAR(255), ACTIVE SMALLINT);
CREATE TABLE vdp_workflow (id INT, name VARCHAR(255));
CREATE TABLE vdp_workflow_instance (id INT, workflow_id INT);
CREATE TABLE vdp_resource_definition (name VARCHAR(255), dataTableName VARCHAR(255));
CREATE TABLE vdp_resource_table (id INT, tableName VARCHAR(255));
CREATE TABLE vdoc_service_connector (name VARCHAR(255), parentType VARCHAR(255), alternateParentType VARCHAR(255), enable SMALLINT);
CREATE TABLE vdp_script_task (data BLOB, type INT);
CREATE TABLE VDPPROCESS (PRO_NAME VARCHAR(255), PRO_SCHE_LAST_EXEC TIMESTAMP);
