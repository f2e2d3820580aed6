package com.dordazo.tenant.analysis.beans;

import com.axemble.vdoc.sdk.utils.ZipUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Base informations container.
 */
public class BaseInformations {

    /**
     * Name of a jar archive plus the number of .class entries found in it.
     */
    public static class Jar {

        private String filename;

        /**
         * Integer rather than int, so it stays null after the default constructor until set.
         */
        private Integer classesCount;

        public Jar(){
            //Default constructor
        }

        public Jar(String filename, Integer classesCount){
            this.filename = filename;
            this.classesCount = classesCount;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public Integer getClassesCount() {
            return classesCount;
        }

        public void setClassesCount(Integer classesCount) {
            this.classesCount = classesCount;
        }
    }

    /**
     * An application archive with the jars it contains and the names of its root-level JSP files.
     */
    public static class App {

        private String filename;

        /**
         * Both lists start empty, so they are null only if a setter is passed null.
         */
        private Collection<Jar> jarFiles = new ArrayList<>();

        private Collection<String> jspFiles = new ArrayList<>();

        public App(){
            //Default constructor
        }

        /**
         * Entries are copied into this App's own lists, so later changes to the arguments do not
         * reach it. A null argument makes addAll throw NullPointerException.
         */
        public App(String filename, Collection<Jar> jarFiles, Collection<String> jspFiles){
            this.filename = filename;
            this.jarFiles.addAll(jarFiles);
            this.jspFiles.addAll(jspFiles);
        }


        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public Collection<Jar> getJarFiles() {
            return jarFiles;
        }

        public void setJarFiles(Collection<Jar> jarFiles) {
            // Unlike the constructor, this keeps the caller's collection by reference.
            this.jarFiles = jarFiles;
        }

        public Collection<String> getJspFiles() {
            return jspFiles;
        }

        public void setJspFiles(Collection<String> jspFiles) {
            this.jspFiles = jspFiles;
        }
    }

    /**
     * Counts the class files contained in a jar archive.
     */
    public static Jar getJarFromFile( String filename, InputStream inputStream) throws IOException {

        // The count starts at 0, so an archive with no .class entries reports 0.
        final Jar jar = new Jar(filename, 0);

        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; the array lets it increment the count.
        final int[] classesCount = {0};

        ZipUtils.unzipFile(inputStream, new ZipUtils.ZipListener() {
            public void onFileReady(String path, InputStream inputStream) {
                // A case-sensitive suffix test that counts entries at any depth. Directory entries
                // reach onDirectoryReady and are not counted.
                if(path.endsWith(".class")){
                    classesCount[0] ++ ;
                }
            }

            public void onDirectoryReady(String path) {

            }
        });

        // Read after unzipFile returns, once every entry has been passed to the listener.
        jar.setClassesCount(classesCount[0]);

        return jar;
    }


    /**
     * Lists the jar files and root jsp files contained in an application archive.
     */
    public static App getAppFromFile( String filename, InputStream inputStream) throws IOException {

        // Nested jars and root JSPs are collected into this App as entries arrive.
        final App app = new App();

        app.setFilename(filename);

        ZipUtils.unzipFile(inputStream, new ZipUtils.ZipListener() {
            public void onFileReady(String path, InputStream inputStream) {
                // For jar files
                if(path.endsWith(".jar")){
                    // The nested jar is read from the entry's stream. Every "lib/" in the path is
                    // removed, not only a leading one: "lib/a.jar" becomes "a.jar", and
                    // "x/lib/b.jar" becomes "x/b.jar". A jar that fails to read is left out, and
                    // the scan goes on with the next entry.
                    try {
                        // get infos
                        app.getJarFiles().add(getJarFromFile(path.replace("lib/", ""), inputStream));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // TODO : Logger
                    }
                }
                // For jsp files
                else if(path.endsWith(".jsp")){
                    // "webapp/WEB-INF/templates/jsp/page.jsp" becomes "page.jsp" and is kept.
                    // "webapp/WEB-INF/templates/jsp/sub/page.jsp" becomes "sub/page.jsp" and is
                    // skipped. A JSP outside that folder is kept only if it sits at the archive
                    // root.
                    path = path.replace("webapp/WEB-INF/templates/jsp/", "");
                    if(!path.contains("/")) { // only access to root files
                        // get infos
                        app.getJspFiles().add(path);
                    }
                }
            }

            public void onDirectoryReady(String path) {

            }
        });
        return app;
    }


    /**
     * the licence contract identifier
     */
    private String licenceContract;

    /**
     * System product version.
     */
    private String productVersionSystem;

    /**
     * Commercial product version.
     */
    private String productVersionCommercial;

    /**
     * OS type.
     */
    private String operatingSystemType;

    /**
     * OS version.
     */
    private String operatingSystemVersion;

    /**
     * SGBD type.
     */
    private String databaseServerType;

    /**
     * SGBD version.
     */
    private String databaseServerVersion;

    /**
     * Database installation datetime.
     */
    private Date databaseDateInstalled;

    /**
     * Last (scheme) update.
     */
    private Date databaseDateUpdated;

    /**
     * JVM heap size.
     */
    private Long jvmMemory;

    /**
     * the smtp server
     */
    private String smtpServer;

    /**
     * Contentstore size.
     */
    private Long contentstoreSize;

    /**
     * Modules activated from Webface.
     */
    private Map<String, Boolean> modules = new HashMap<>();

    /**
     * Connections types used out of the ERP.
     */
    private Set<String> connectionsTypesUsed = new HashSet<>();


    /**
     * Application files found.
     */
    private Collection<App> appFiles = new ArrayList<>();


    /**
     * Jar files found.
     */
    private Collection<Jar> jarFiles = new ArrayList<>();

    /**
     * JSP files found.
     */
    private Collection<String> jspFiles = new ArrayList<>();


    /*
     * GETTERS & SETTERS
     */

    /**
     * Gets the {@link #licenceContract} value.
     *
     * @return the {@link #licenceContract} value.
     */
    public String getLicenceContract() {
        return licenceContract;
    }

    /**
     * Sets the {@link #licenceContract} value.
     *
     * @param licenceContract the {@link #licenceContract} value.
     */
    public void setLicenceContract(String licenceContract) {
        this.licenceContract = licenceContract;
    }

    /**
     * Gets the {@link #productVersionSystem} value.
     *
     * @return the {@link #productVersionSystem} value.
     */
    public String getProductVersionSystem() {
        return productVersionSystem;
    }

    /**
     * Sets the {@link #productVersionSystem} value.
     *
     * @param productVersionSystem the {@link #productVersionSystem} value.
     */
    public void setProductVersionSystem(String productVersionSystem) {
        this.productVersionSystem = productVersionSystem;
    }

    /**
     * Gets the {@link #productVersionCommercial} value.
     *
     * @return the {@link #productVersionCommercial} value.
     */
    public String getProductVersionCommercial() {
        return productVersionCommercial;
    }

    /**
     * Sets the {@link #productVersionCommercial} value.
     *
     * @param productVersionCommercial the {@link #productVersionCommercial} value.
     */
    public void setProductVersionCommercial(String productVersionCommercial) {
        this.productVersionCommercial = productVersionCommercial;
    }

    /**
     * Gets the {@link #operatingSystemType} value.
     *
     * @return the {@link #operatingSystemType} value.
     */
    public String getOperatingSystemType() {
        return operatingSystemType;
    }

    /**
     * Sets the {@link #operatingSystemType} value.
     *
     * @param operatingSystemType the {@link #operatingSystemType} value.
     */
    public void setOperatingSystemType(String operatingSystemType) {
        this.operatingSystemType = operatingSystemType;
    }

    /**
     * Gets the {@link #operatingSystemVersion} value.
     *
     * @return the {@link #operatingSystemVersion} value.
     */
    public String getOperatingSystemVersion() {
        return operatingSystemVersion;
    }

    /**
     * Sets the {@link #operatingSystemVersion} value.
     *
     * @param operatingSystemVersion the {@link #operatingSystemVersion} value.
     */
    public void setOperatingSystemVersion(String operatingSystemVersion) {
        this.operatingSystemVersion = operatingSystemVersion;
    }

    /**
     * Gets the {@link #databaseServerType} value.
     *
     * @return the {@link #databaseServerType} value.
     */
    public String getDatabaseServerType() {
        return databaseServerType;
    }

    /**
     * Sets the {@link #databaseServerType} value.
     *
     * @param databaseServerType the {@link #databaseServerType} value.
     */
    public void setDatabaseServerType(String databaseServerType) {
        this.databaseServerType = databaseServerType;
    }

    /**
     * Gets the {@link #databaseServerVersion} value.
     *
     * @return the {@link #databaseServerVersion} value.
     */
    public String getDatabaseServerVersion() {
        return databaseServerVersion;
    }

    /**
     * Sets the {@link #databaseServerVersion} value.
     *
     * @param databaseServerVersion the {@link #databaseServerVersion} value.
     */
    public void setDatabaseServerVersion(String databaseServerVersion) {
        this.databaseServerVersion = databaseServerVersion;
    }

    /**
     * Gets the {@link #databaseDateInstalled} value.
     *
     * @return the {@link #databaseDateInstalled} value.
     */
    public Date getDatabaseDateInstalled() {
        return databaseDateInstalled;
    }

    /**
     * Sets the {@link #databaseDateInstalled} value.
     *
     * @param databaseDateInstalled the {@link #databaseDateInstalled} value.
     */
    public void setDatabaseDateInstalled(Date databaseDateInstalled) {
        this.databaseDateInstalled = databaseDateInstalled;
    }

    /**
     * Gets the {@link #databaseDateUpdated} value.
     *
     * @return the {@link #databaseDateUpdated} value.
     */
    public Date getDatabaseDateUpdated() {
        return databaseDateUpdated;
    }

    /**
     * Sets the {@link #databaseDateUpdated} value.
     *
     * @param databaseDateUpdated the {@link #databaseDateUpdated} value.
     */
    public void setDatabaseDateUpdated(Date databaseDateUpdated) {
        this.databaseDateUpdated = databaseDateUpdated;
    }

    /**
     * Gets the {@link #jvmMemory} value.
     *
     * @return the {@link #jvmMemory} value.
     */
    public Long getJvmMemory() {
        return jvmMemory;
    }

    /**
     * Sets the {@link #jvmMemory} value.
     *
     * @param jvmMemory the {@link #jvmMemory} value.
     */
    public void setJvmMemory(Long jvmMemory) {
        this.jvmMemory = jvmMemory;
    }

    /**
     * Gets the {@link #smtpServer} value.
     *
     * @return the {@link #smtpServer} value.
     */
    public String getSmtpServer() {
        return smtpServer;
    }

    /**
     * Sets the {@link #smtpServer} value.
     *
     * @param smtpServer the {@link #smtpServer} value.
     */
    public void setSmtpServer(String smtpServer) {
        this.smtpServer = smtpServer;
    }

    /**
     * Gets the {@link #contentstoreSize} value.
     *
     * @return the {@link #contentstoreSize} value.
     */
    public Long getContentstoreSize() {
        return contentstoreSize;
    }

    /**
     * Sets the {@link #contentstoreSize} value.
     *
     * @param contentstoreSize the {@link #contentstoreSize} value.
     */
    public void setContentstoreSize(Long contentstoreSize) {
        this.contentstoreSize = contentstoreSize;
    }

    /**
     * Gets the {@link #modules} value.
     *
     * @return the {@link #modules} value.
     */
    public Map<String, Boolean> getModules() {
        // Returns the live map, so callers fill it directly rather than through the setter.
        return modules;
    }

    /**
     * Sets the {@link #modules} value.
     *
     * @param modules the {@link #modules} value.
     */
    public void setModules(Map<String, Boolean> modules) {
        this.modules = modules;
    }

    /**
     * Gets the {@link #connectionsTypesUsed} value.
     *
     * @return the {@link #connectionsTypesUsed} value.
     */
    public Set<String> getConnectionsTypesUsed() {
        // Live set: duplicate connection types collapse into one entry.
        return connectionsTypesUsed;
    }

    /**
     * Sets the {@link #connectionsTypesUsed} value.
     *
     * @param connectionsTypesUsed the {@link #connectionsTypesUsed} value.
     */
    public void setConnectionsTypesUsed(Set<String> connectionsTypesUsed) {
        this.connectionsTypesUsed = connectionsTypesUsed;
    }

    /**
     * Gets the {@link #appFiles} value.
     *
     * @return the {@link #appFiles} value.
     */
    public Collection<App> getAppFiles() {
        // Live collection; additions by callers go straight into this bean.
        return appFiles;
    }

    /**
     * Sets the {@link #appFiles} value.
     *
     * @param appFiles the {@link #appFiles} value.
     */
    public void setAppFiles(Collection<App> appFiles) {
        this.appFiles = appFiles;
    }

    /**
     * Gets the {@link #jarFiles} value.
     *
     * @return the {@link #jarFiles} value.
     */
    public Collection<Jar> getJarFiles() {
        return jarFiles;
    }

    /**
     * Sets the {@link #jarFiles} value.
     *
     * @param jarFiles the {@link #jarFiles} value.
     */
    public void setJarFiles(Collection<Jar> jarFiles) {
        this.jarFiles = jarFiles;
    }

    /**
     * Gets the {@link #jspFiles} value.
     *
     * @return the {@link #jspFiles} value.
     */
    public Collection<String> getJspFiles() {
        return jspFiles;
    }

    /**
     * Sets the {@link #jspFiles} value.
     *
     * @param jspFiles the {@link #jspFiles} value.
     */
    public void setJspFiles(Collection<String> jspFiles) {
        this.jspFiles = jspFiles;
    }
}
