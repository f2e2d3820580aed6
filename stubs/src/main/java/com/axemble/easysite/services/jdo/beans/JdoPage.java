// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.easysite.services.jdo.beans;

public class JdoPage extends JdoNode {

    public JdoPage(String uri) { super(uri); }
}
