// Stand-in for Vault's Economy service: balances by player name, served by an economy plug-in.
package net.milkbowl.vault.economy;

public interface Economy {
    boolean has(String playerName, double amount);

    EconomyResponse withdrawPlayer(String playerName, double amount);

    EconomyResponse depositPlayer(String playerName, double amount);
}
