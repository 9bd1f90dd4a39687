/*
 * Gives every subclass a fresh StandInServer, started as the proxy, for each test.
 */
package com.bravanor.greatmaster;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** Base of the tests that run against the stand-in server: started before each test, stopped after it. */
public abstract class ServerTest {
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.startAsProxy();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
