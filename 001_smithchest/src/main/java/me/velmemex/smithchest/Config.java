/*
 * Loads and holds the repair-material settings from config.yml in plugins/SmithChest, a path
 * relative to the server's working directory. createConfig writes eight default keys when the file
 * is absent and then loads it, and the getters parse each stored string into an int. The YAML
 * object is static, so createConfig must run before any getter, and every Config instance shares
 * the same loaded values.
 */
package me.velmemex.smithchest;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;

public class Config
{
    public final SmithChest plugin;

    public Config(SmithChest plugin)
    {
        this.plugin = plugin;
    }
    
    private static String ordner = "plugins/SmithChest";
    private static File configFile = new File(ordner + File.separator + "config.yml");
    private static YamlConfiguration config;
     
  	
    /**
     * Parses the file into a fresh YamlConfiguration; on any failure, such as an unreadable file
     * or bad YAML, it prints the stack trace and returns null.
     */
    private YamlConfiguration loadConfig() {
        try {
          YamlConfiguration config = new YamlConfiguration();
          config.load(configFile);
          return config;
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        
        return null;
    }
    
    public void createConfig()
    {
        // Creates only the last directory of the path and leaves an existing one as it is.
        new File(ordner).mkdir();

        if (!configFile.exists()) 
        {
          try 
          {
            configFile.createNewFile();
            config = loadConfig();
            config.set("ironrepairitem", "265");
            config.set("goldrepairitem", "266");
            config.set("woodrepairitem", "5");
            config.set("stonerepairitem", "4");
            config.set("diamondrepairitem", "264");
            config.set("leatherrepairitem", "334");
            config.set("bowrepairitem", "287");
            config.set("flintandsteelrepairitem", "318");
            config.save(configFile);
          }			
          catch (Exception e) 
          {
            e.printStackTrace();
          }
        }

        // Runs on every call, so an existing file is read as it stands and the defaults above
        // never overwrite edited values.
        config = loadConfig();
    }

    /**
     * A value that is not an integer string throws NumberFormatException from Integer.parseInt.
     */
    public int ironrepairitem()
    {
      return Integer.parseInt(config.getString("ironrepairitem"));
    }
    
    public int goldrepairitem()
    {
      return Integer.parseInt(config.getString("goldrepairitem"));
    }
    
    public int woodrepairitem()
    {
      return Integer.parseInt(config.getString("woodrepairitem"));
    }
    
    public int stonerepairitem()
    {
      return Integer.parseInt(config.getString("stonerepairitem"));
    }
    
    public int diamondrepairitem()
    {
      return Integer.parseInt(config.getString("diamondrepairitem"));
    }
    
    public int leatherrepairitem()
    {
      return Integer.parseInt(config.getString("leatherrepairitem"));
    }
    
    public int bowrepairitem()
    {
      return Integer.parseInt(config.getString("bowrepairitem"));
    }
    
    public int flintandsteelrepairitem()
    {
      return Integer.parseInt(config.getString("flintandsteelrepairitem"));
    }
}
