// Stand-in for the VDoc / MOOVAPPS Process host (see README): written from the plug-in's calls, not the host's code.
package com.axemble.commons.messaging.listeners;

import com.axemble.commons.messaging.MessageEvent;

public interface MessageListener {

    void onMessage(MessageEvent messageEvent);
}
