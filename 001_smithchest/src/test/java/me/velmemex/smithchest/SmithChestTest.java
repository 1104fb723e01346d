/*
 * Drives the SmithChest plug-in through TestServer. Each test starts a server, feeds it text
 * commands such as perm, sign, click and balance, and compares the chat and state lines that run
 * returns. SMITHY builds a shop: alice's sign stands over a chest of iron ingots and bob is a
 * paying customer. REPAIR is bob clicking that sign with a damaged sword. Tests that change
 * settings stop the server, edit the file at TestServer.CONFIG and start a new server, so the file
 * written at enable is read back on the next start.
 */
package me.velmemex.smithchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import standin.TestServer;

/** The first edition's jobs and rules, through the stand-in server. */
class SmithChestTest {
    /** alice's Iron_Sword sign at 5 over a chest of three iron ingots; bob may repair and holds 20. */
    private static final String[] SMITHY = {"perm alice SmithChest.create.all", "block 0 64 0 CHEST",
            "put 0 64 0 IRON_INGOT 3", "sign alice 0 65 0 [SmithChest]|Iron_Sword|5|", "money alice 0", "money bob 20",
            "perm bob SmithChest.use.all"};
    /**
     * The held sword has damage 40, so a repair shows as damage 0 in the reply and a refused one
     * leaves 40.
     */
    private static final String REPAIR = "click bob 0 65 0 IRON_SWORD 40";

    @Test
    void enableWritesTheRepairIdsAndKeepsAnEditedOne() throws Exception {
        TestServer server = new TestServer(false, false);
        // With these start flags the plug-in logs that Vault is missing. The whole startup log is
        // the failure text, so a mismatch shows what was logged instead.
        assertTrue(server.started.contains("[SmithChest] Vault was not found."), server.started);
        String config = Files.readString(TestServer.CONFIG);
        // Each repair id is written as quoted text, '265' rather than 265, which the edit below
        // relies on when it replaces the quoted form.
        assertEquals("""
                ironrepairitem: '265'
                goldrepairitem: '266'
                woodrepairitem: '5'
                stonerepairitem: '4'
                diamondrepairitem: '264'
                leatherrepairitem: '334'
                bowrepairitem: '287'
                flintandsteelrepairitem: '318'
                """, config);
        server.run(SMITHY);
        // Without an economy the click is refused and the sword keeps damage 40.
        assertEquals("bob: [SmithChest]No economy detected!\nbob's IRON_SWORD has damage 40\n", server.run(REPAIR));
        server.stop();

        // This gives the iron entry the unquoted id 266. After the restart an economy is present,
        // so the repair fails on materials instead: 266 is GOLD_INGOT in Material, while the chest
        // holds only iron ingots.
        Files.writeString(TestServer.CONFIG, config.replace("'265'", "266"));
        server = new TestServer(true, true);
        server.run(SMITHY);
        assertEquals("bob: [SmithChest]Chest owner don't have enough materials to repair your tool!\n"
                + "bob's IRON_SWORD has damage 40\n", server.run(REPAIR));
        // The edited value stays in the file rather than being reset to the quoted default.
        assertTrue(Files.readString(TestServer.CONFIG).contains("ironrepairitem: 266"));
    }

    @Test
    void aValidSignGetsItsCreatorOrAdminOnLine4() throws Exception {
        TestServer server = new TestServer();
        assertEquals("""
                alice: [SmithChest]The Smith Chest has been created successfully!
                sign: [SmithChest]|Iron_Sword|5|alice
                alice: [SmithChest]The Admin Smith Chest has been created successfully!
                sign: [SmithChest]|Bow|2.5|Admin
                """, server.run("op alice", "sign alice 0 65 0 [SmithChest]|Iron_Sword|5|",
                "sign alice 5 65 0 [SmithChest]|Bow|2.5|shop"));
    }

    @Test
    void aCustomerPaysTheOwnerAndTheChestGivesOneMaterial() throws Exception {
        TestServer server = new TestServer();
        server.run(SMITHY);
        // Worked numbers: bob 20 − 5 = 15, alice 0 + 5 = 5, and the chest drops from 3 ingots to
        // 2.
        assertEquals("""
                bob: [SmithChest]Your sword has been repaired for 5.0$!
                alice: [SmithChest]You repaired sword and earn 5.0$!
                bob's IRON_SWORD has damage 0
                bob has 15.0
                alice has 5.0
                chest: 2 IRON_INGOT
                """, server.run(REPAIR, "balance bob", "balance alice", "chest 0 64 0"));
    }

    @Test
    void onlyTheOwnerMayBreakASign() throws Exception {
        TestServer server = new TestServer();
        server.run(SMITHY);
        // Bob's break is cancelled and the sign stays, so alice's break afterwards still finds it.
        assertEquals("""
                bob: [SmithChest]You don't have permission to destroy this sign!
                the break was cancelled
                alice: [SmithChest]You destroyed SmithChest Sign!
                the block broke
                """, server.run("break bob 0 65 0", "break alice 0 65 0"));
    }

    @Test
    void refusedSignsBreakWithTheReason() throws Exception {
        TestServer server = new TestServer();
        // carol may create only Bow signs. So the Iron_Sword row is refused on permission, while
        // the Iron_Pick row gets the unknown-item reason instead.
        server.run("perm carol SmithChest.create.Bow");
        String[][] refusals = {
            {"[SmithChest]|Iron_Pick|5|", "Creation Failed.Unknown item to repair!"},
            {"[SmithChest]|Bow|-1|", "Creation Failed.Type price at line 3!"},
            {"[SmithChest]|Bow|five|", "Creation Failed.Type price at line 3!"},
            {"[SmithChest]|Iron_Sword|5|", "You don't have permission to create a smith chest!"},
            {"[SmithChest]|Bow|5|shop", "Creation Failed.Line 4 must be blank!"},
            {"[smithchest]|Bow|5|Admin", "Creation Failed.Line 4 must be blank!"}};
        for (String[] refusal : refusals) {
            // Every refused sign is broken, so each row can reuse the position 0 65 0.
            assertEquals("carol: [SmithChest]" + refusal[1] + "\nthe sign broke\n",
                    server.run("sign carol 0 65 0 " + refusal[0]));
        }
    }

    @Test
    void repairBranches() throws Exception {
        TestServer server = new TestServer();
        server.run(SMITHY);
        server.run("perm alice SmithChest.create.admin", "perm alice SmithChest.use.all", "money alice 5",
                "sign alice 5 65 0 [SmithChest]|Bow|3|x", "block 10 64 0 CHEST",
                "sign alice 10 65 0 [SmithChest]|Iron_Sword|5|", "sign alice 15 65 0 [SmithChest]|Iron_Sword|5|");
        // An admin sign with no chest only charges.
        assertEquals("bob: [SmithChest]Your bow has been repaired for 3.0$!\nbob's BOW has damage 0\nbob has 17.0\n",
                server.run("click bob 5 65 0 BOW 10", "balance bob"));
        // The owner repairs free at their own sign, but the chest gives the material.
        assertEquals("alice: [SmithChest]Your sword has been repaired!\nalice's IRON_SWORD has damage 0\n"
                + "alice has 5.0\nchest: 2 IRON_INGOT\n",
                server.run("click alice 0 65 0 IRON_SWORD 40", "balance alice", "chest 0 64 0"));
        // An item that doesn't fit the sign does nothing.
        assertEquals("bob's IRON_AXE has damage 40\n", server.run("click bob 0 65 0 IRON_AXE 40"));
        String[][] refusals = {
            {"click bob 10 65 0 IRON_SWORD 40", "Chest owner don't have enough materials to repair your tool!"},
            {"click bob 15 65 0 IRON_SWORD 40", "No chest detected under sign!"},
            {"click bob 0 65 0 IRON_SWORD 0", "This item is already fixed!"}};
        for (String[] refusal : refusals) {
            // Only the first reply line is pinned, since what follows is not checked here.
            assertTrue(server.run(refusal[0]).startsWith("bob: [SmithChest]" + refusal[1] + "\n"), refusal[0]);
        }
        // An offline owner is paid by name.
        assertEquals("bob: [SmithChest]Your sword has been repaired for 5.0$!\nbob's IRON_SWORD has damage 0\n"
                + "alice has 10.0\nchest: 1 IRON_INGOT\n",
                server.run("quit alice", REPAIR, "balance alice", "chest 0 64 0"));
        // Bob was at 17 − 5 = 12 after the offline repair. Setting him to 4, below the price of 5,
        // refuses the repair.
        assertEquals("bob: [SmithChest]You don't have enough money!\nbob's IRON_SWORD has damage 40\n",
                server.run("money bob 4", REPAIR));
        // A payment that the owner's account refuses goes back, with the owner online or not.
        server.run("perm dave SmithChest.create.all", "block 20 64 0 CHEST", "put 20 64 0 IRON_INGOT 1",
                "sign dave 20 65 0 [SmithChest]|Iron_Sword|5|", "money bob 20");
        // dave is given no money command. The empty command keeps him online in the first pass,
        // and quit takes him offline in the second. Bob, reset to 20, must end at 20 with the
        // sword still damaged both times.
        for (String dave : new String[] {"", "quit dave"}) {
            assertTrue(server.run(dave, "click bob 20 65 0 IRON_SWORD 40", "balance bob")
                    .endsWith("bob's IRON_SWORD has damage 40\nbob has 20.0\n"), dave);
        }
    }
}
