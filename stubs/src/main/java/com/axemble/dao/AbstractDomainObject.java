// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.dao;

import com.axemble.commons.om.Securable;

public abstract class AbstractDomainObject implements Securable {

    public Long id;

    public Long getId() { return id; }
}
