/*
 * Drives the ServerSpawns plug-in end to end: it feeds console lines to a Server and checks the
 * chat and position lines printed and the config.yml written. Each run call builds a new Server on
 * the same temporary plugins folder, and that Server enables the plug-in afresh. So within one
 * test, only what reached config.yml carries over from run to run, and players from earlier runs
 * are gone. Output is collected in order, so assertions pick lines by index: join, respawn and
 * where each add one position line, while move adds none.
 */
package snowman.serverspawns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each run starts the stand-in server afresh on the same plugins folder, loading the plug-in from plugin.yml. */
class MainTest {
	@TempDir
	File plugins;
	
	List<String> run(String... lines) throws Exception {
		final List<String> out = new ArrayList<>();
		// The test class loader lets plugin.yml and the plug-in's main class be found on the test
		// classpath, and the plug-in is enabled inside this constructor before any line is
		// handled.
		final Server server = new Server(getClass().getClassLoader(), plugins, out::add);
		for(String line : lines)
			server.handle(line);
		return out;
	}
	
	String config() throws Exception {
		// Read as raw text so assertions pin down the exact key order and YAML layout, not just
		// the values.
		return Files.readString(new File(plugins, "ServerSpawns/config.yml").toPath());
	}
	
	@Test
	void freshEnableWritesDefaults() throws Exception {
		run();
		assertEquals("hubCommand: enable\nspawnCommand: enable\nonRespawn: spawn\nonJoin: hub\n", config());
	}
	
	@Test
	void oldLayoutIsMigrated() throws Exception {
		new File(plugins, "ServerSpawns").mkdirs();
		Files.writeString(new File(plugins, "ServerSpawns/config.yml").toPath(), "hubCommandEnabled: true\njoinInHub: true\nhubworld:\n  ==: org.bukkit.Location\n  world: lobby\n  x: 5\n  y: 70\n  z: 6\n  yaw: 0\n  pitch: 0\n");
		// With joinInHub true, A joining world lands at the old hub, lobby 5,70,6, so the old
		// settings already take effect in the run that migrates them.
		assertEquals("A is in lobby at 5.0 70.0 6.0", run("join A world").get(0));
		final String config = config();
		// Mapping checked: hubCommandEnabled true becomes hubCommand enable, the absent spawn flag
		// becomes disable, joinInHub true becomes onJoin hub, onRespawn starts as default, and
		// hubworld is renamed hubWorld.
		assertTrue(config.startsWith("hubCommand: enable\nspawnCommand: disable\nonJoin: hub\nonRespawn: default\nhubWorld:\n  ==: org.bukkit.Location\n  world: lobby\n"), config);
		assertFalse(config.contains("Enabled") || config.contains("hubworld") || config.contains("joinInHub"), config);
	}
	
	@Test
	void spawnPerWorld() throws Exception {
		// Spawns are set in world at 1,2,3 and in nether at 4,5,6 in one run and used in the next,
		// so they persist keyed by world.
		run("join Op world op", "move Op world 1 2 3", "Op /spawn set", "move Op nether 4 5 6", "Op /spawn set");
		final List<String> out = run("join A world", "move A world 9 9 9", "A /spawn", "where A", "move A nether 0 0 0", "A /spawn", "where A", "move A end 0 0 0", "A /spawn");
		assertEquals(List.of("A is in world at 0.0 64.0 0.0", "[A] \u00a76Teleported to spawn", "A is in world at 1.0 2.0 3.0", "[A] \u00a76Teleported to spawn", "A is in nether at 4.0 5.0 6.0", "[A] \u00a7cSpawn has not been set for this world"), out);
	}
	
	@Test
	void spawnRemove() throws Exception {
		final List<String> out = run("join Op world op", "join A world", "Op /spawn set", "A /spawn remove", "Op /spawn remove", "Op /spawn", "Op /spawn remove");
		// Indices 3 to 6: a non-operator's /spawn remove is answered as an unknown command, and a
		// second remove reports not set rather than removed.
		assertEquals(List.of("[A] \u00a7fUnknown command. Type \"/help\" for help.", "[Op] \u00a76World spawn have been \u00a7cremoved", "[Op] \u00a7cSpawn has not been set for this world", "[Op] \u00a7cSpawn has not been set for this world"), out.subList(3, 7));
	}
	
	@Test
	void hubSetTeleportRemove() throws Exception {
		final List<String> out = run("join Op lobby op", "join A world", "A /hub", "move Op lobby 7 8 9", "Op /hub set", "A /hub", "where A", "Op /hub remove", "A /hub");
		// The move prints nothing, so Op's hub set reply comes right after A's first error; after
		// removal /hub fails again.
		assertEquals(List.of("[A] \u00a7cHub has not been set for this server", "[Op] \u00a76Set hub in world \"\u00a7clobby\u00a76\"", "[A] \u00a76Teleported to hub", "A is in lobby at 7.0 8.0 9.0", "[Op] \u00a76Server hub has been \u00a7cremoved", "[A] \u00a7cHub has not been set for this server"), out.subList(2, 8));
	}
	
	@Test
	void disabledCommands() throws Exception {
		final List<String> out = run("join Op world op", "join A world", "Op /ss command disable spawn", "Op /ss command disable hub", "A /spawn", "A /hub", "Op /spawn", "Op /hub", "Op /ss command enable hub", "A /hub");
		// Disabled commands look unknown to a non-operator, while an operator is told how to
		// re-enable them; re-enabling hub brings A back to the not-set error.
		assertEquals(List.of("[A] \u00a7fUnknown command. Type \"/help\" for help.", "[A] \u00a7fUnknown command. Type \"/help\" for help.", "[Op] \u00a7cSpawn command is disabled. Enable in config or with \"/ss command enable spawn\"", "[Op] \u00a7cHub command is disabled. Enable in config or with \"/ss command enable hub\"", "[Op] \u00a76Hub command has been \u00a7cenabled", "[A] \u00a7cHub has not been set for this server"), out.subList(4, 10));
	}
	
	@Test
	void joinSettings() throws Exception {
		run("join Op lobby op", "Op /hub set", "move Op world 1 1 1", "Op /spawn set");
		assertEquals("A is in lobby at 0.0 64.0 0.0", run("join A world").get(0));
		// Index 2 is A's join line, after Op's join line and the onjoin reply.
		assertEquals("A is in world at 1.0 1.0 1.0", run("join Op world op", "Op /ss onjoin spawn", "join A world").get(2));
		assertEquals("A is in world at 0.0 64.0 0.0", run("join Op world op", "Op /ss onjoin disable", "join A world").get(2));
	}
	
	@Test
	void respawnSettings() throws Exception {
		run("join Op lobby op", "move Op lobby 2 2 2", "Op /hub set", "move Op world 1 1 1", "Op /spawn set");
		final List<String> out = run("join Op world op", "join A world", "move A world 0 0 0", "respawn A", "Op /ss onrespawn hub", "respawn A", "Op /ss onrespawn disable", "respawn A");
		// With the default setting, respawn goes to world's spawn 1,1,1; with disable, the
		// server's own point is kept, 0,64,0 in A's current world, lobby.
		assertEquals(List.of("A is in world at 1.0 1.0 1.0", "[Op] \u00a76Respawn point has been set to \u00a7cserver hub", "A is in lobby at 2.0 2.0 2.0", "[Op] \u00a76Respawning location set to \u00a7cdefault", "A is in lobby at 0.0 64.0 0.0"), out.subList(2, 7));
	}
	
	@Test
	void infoAndReset() throws Exception {
		run("join Op lobby op", "Op /hub set", "Op /spawn set", "Op /ss onjoin disable");
		final List<String> out = run("join Op lobby op", "Op /ss info", "Op /ss reset", "Op /hub", "Op /spawn", "Op /ss info");
		// The info reply starts at index 1 and spans six lines, and onjoin disable is shown as
		// default.
		assertEquals(List.of("[Op] \u00a7fHub World: \u00a7clobby", "[Op] \u00a7fOn Join: \u00a7cdefault"), out.subList(2, 4));
		assertEquals(List.of("[Op] \u00a7cServerSpawns settings reset", "[Op] \u00a7cHub has not been set for this server", "[Op] \u00a7cSpawn has not been set for this world"), out.subList(7, 10));
		assertEquals(List.of("[Op] \u00a7fHub World: \u00a7cnot set", "[Op] \u00a7fOn Join: \u00a7chub"), out.subList(11, 13));
		assertEquals("hubCommand: enable\nspawnCommand: enable\nonRespawn: spawn\nonJoin: hub\n", config());
	}
	
	@Test
	void helpAndNonOperatorSs() throws Exception {
		final List<String> out = run("join Op world op", "join A world", "Op /ss", "Op /ss foo", "Op /ss command enable foo", "Op /ss command", "Op /ss command enable", "Op /ss onjoin", "A /ss", "A /ss info", "console /ss info");
		// 51 lines: the two join lines, six blocks of eight help lines, and the console's single
		// reply.
		assertEquals(2 + 6 * 8 + 1, out.size());
		assertEquals("[Op] \u00a7e--------- \u00a7fHelp: ServerSpawns Config\u00a7e -------------", out.get(2 + 5 * 8));
		assertEquals("[console] \u00a7cOnly players can use this command", out.get(2 + 6 * 8));
	}
	
	@Test
	void everythingSurvivesRestart() throws Exception {
		run("join Op lobby op", "Op /hub set", "move Op world 3 3 3", "Op /spawn set", "Op /ss onrespawn hub", "Op /ss command disable spawn");
		final List<String> out = run("join Op world op", "Op /hub", "where Op", "respawn Op", "Op /spawn");
		// Op joins world but lands in lobby through the default onJoin hub, and respawn also goes
		// to the hub, so the saved settings were reloaded.
		assertEquals(List.of("Op is in lobby at 0.0 64.0 0.0", "[Op] \u00a76Teleported to hub", "Op is in lobby at 0.0 64.0 0.0", "Op is in lobby at 0.0 64.0 0.0"), out.subList(0, 4));
		assertTrue(out.get(4).contains("Spawn command is disabled"));
	}
}
