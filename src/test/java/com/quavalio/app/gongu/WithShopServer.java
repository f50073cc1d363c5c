package com.quavalio.app.gongu;

import com.quavalio.standin.ShopServer;

import org.junit.After;
import org.junit.Before;

/** Runs the stand-in server (stubs/server) around each test. */
public abstract class WithShopServer {
	protected ShopServer server;

	@Before
	public void startServer() throws Exception {
		server = ShopServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}
}
