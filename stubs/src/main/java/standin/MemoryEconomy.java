// Stand-in for the economy plug-in that Vault bridges to: balances by player name, in memory. An
// account opens when its balance is first set, and a deposit to a name without one fails.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<>();

    public double getBalance(String playerName) {
        return balances.getOrDefault(playerName, 0.0);
    }

    public void setBalance(String playerName, double amount) {
        balances.put(playerName, amount);
    }

    @Override
    public boolean has(String playerName, double amount) {
        return getBalance(playerName) >= amount;
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (!has(playerName, amount)) {
            return new EconomyResponse(false, "Insufficient funds");
        }
        setBalance(playerName, getBalance(playerName) - amount);
        return new EconomyResponse(true, null);
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, double amount) {
        if (!balances.containsKey(playerName)) {
            return new EconomyResponse(false, "No account");
        }
        setBalance(playerName, getBalance(playerName) + amount);
        return new EconomyResponse(true, null);
    }
}
