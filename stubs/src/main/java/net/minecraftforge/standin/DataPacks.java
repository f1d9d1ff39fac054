// Stand-in for the game's data pack loading at server start (not host code): reads the item tags, crafting and furnace recipes,
// loot tables and advancements of the data packs (the stand-in's vanilla data, then the mod's) into the server's registries and
// managers, in the JSON forms the game reads.
package net.minecraftforge.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds the server's item tags, recipes, loot tables and advancements from a subset of the data
 * pack forms the game reads; other forms are ignored or skip their file.
 */
final class DataPacks {
    private DataPacks() {}

    /** Tags first, then recipes, loot tables and advancements, as the game reloads them; a file that fails to parse is skipped. */
    static void load(MinecraftServer server, List<Class<?>> roots) {
        for (String kind : List.of("tags/items", "recipes", "loot_tables", "advancements")) for (Class<?> root : roots) for (String path : Launcher.resources(root)) {
            String[] parts = path.split("/", 3);
            if (parts.length < 3 || !parts[0].equals("data") || !parts[2].startsWith(kind + "/") || !parts[2].endsWith(".json")) continue;
            ResourceLocation id = new ResourceLocation(parts[1], parts[2].substring(kind.length() + 1, parts[2].length() - 5));
            try {
                JsonObject json = Launcher.json(root, path);
                switch (kind) {
                    case "tags/items" -> tag(id, json);
                    case "recipes" -> recipe(server, id, json);
                    case "advancements" -> advancement(server, root, id, json);
                    default -> server.m_278653_().load(id, table(json));
                }
            } catch (RuntimeException e) {
                System.err.println("Skipped " + path + ": " + e.getMessage());
            }
        }
    }

    private static void tag(ResourceLocation id, JsonObject json) {
        TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, id);
        // Each value must be a plain id string; an object entry, which the game allows for
        // optional ids, fails and skips the file.
        for (JsonElement value : json.getAsJsonArray("values")) BuiltInRegistries.f_257033_.bindTag(tag, new ResourceLocation(value.getAsString()));
    }

    /** Shaped and shapeless crafting recipes and furnace recipes. */
    private static void recipe(MinecraftServer server, ResourceLocation id, JsonObject json) {
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:smelting")) {
            // Experience and cooking time are not read, unlike the game's smelting recipe.
            server.m_129894_().add(new SmeltingRecipe(id, ingredient(json.get("ingredient")), new ItemStack(item(json.get("result").getAsString()))));
            return;
        }
        // Other recipe types are left out without a message, though the game loads them.
        if (!type.equals("minecraft:crafting_shaped") && !type.equals("minecraft:crafting_shapeless")) return;
        JsonObject out = json.getAsJsonObject("result");
        ItemStack result = new ItemStack(item(out.get("item").getAsString()), out.has("count") ? out.get("count").getAsInt() : 1);
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        if (type.equals("minecraft:crafting_shaped")) {
            List<String> pattern = json.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
            JsonObject key = json.getAsJsonObject("key");
            for (String row : pattern) for (char c : row.toCharArray())
                ingredients.add(c == ' ' ? Ingredient.f_43901_ : ingredient(key.get(String.valueOf(c))));
            server.m_129894_().add(new ShapedRecipe(id, pattern.get(0).length(), pattern.size(), ingredients, result));
        } else {
            for (JsonElement ingredient : json.getAsJsonArray("ingredients")) ingredients.add(ingredient(ingredient));
            server.m_129894_().add(new ShapelessRecipe(id, result, ingredients));
        }
    }

    /**
     * An advancement loads after its parent (read first from the same pack; a missing parent skips it), with a display
     * icon and inventory_changed criteria whose items are known.
     */
    private static void advancement(MinecraftServer server, Class<?> root, ResourceLocation id, JsonObject json) {
        if (server.m_129889_().m_136041_(id) != null) return;
        if (json.has("parent")) {
            ResourceLocation parent = new ResourceLocation(json.get("parent").getAsString());
            advancement(server, root, parent, Launcher.json(root, "data/" + parent.m_135827_() + "/advancements/" + parent.m_135815_() + ".json"));
        }
        if (json.has("display")) item(json.getAsJsonObject("display").getAsJsonObject("icon").get("item").getAsString());
        if (json.getAsJsonObject("criteria").size() == 0) throw new IllegalArgumentException("No criteria");
        for (Map.Entry<String, JsonElement> criterion : json.getAsJsonObject("criteria").entrySet()) {
            JsonObject trigger = criterion.getValue().getAsJsonObject();
            if (!trigger.get("trigger").getAsString().equals("minecraft:inventory_changed")) throw new IllegalArgumentException("Unknown trigger " + trigger.get("trigger"));
            for (JsonElement predicate : trigger.getAsJsonObject("conditions").getAsJsonArray("items"))
                for (JsonElement item : predicate.getAsJsonObject().getAsJsonArray("items")) item(item.getAsString());
        }
        // The stored advancement is empty: none of the display, rewards or criteria checked above
        // is kept.
        server.m_129889_().load(id, new Advancement());
    }

    private static Ingredient ingredient(JsonElement json) {
        List<JsonElement> choices = json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json);
        // Only item ingredients are read; a tag ingredient has no item field and fails, skipping
        // the recipe, though the game accepts tags.
        return Ingredient.m_43929_(choices.stream().map(choice -> item(choice.getAsJsonObject().get("item").getAsString())).toArray(Item[]::new));
    }

    /** Pools of item entries with weights and set_count; random_chance, survives_explosion and block_state_property conditions. */
    private static LootTable table(JsonObject json) {
        LootTable table = new LootTable();
        if (!json.has("pools")) return table;
        for (JsonElement element : json.getAsJsonArray("pools")) {
            JsonObject pool = element.getAsJsonObject();
            int[] rolls = range(pool.get("rolls"));
            LootPool.Builder builder = LootPool.m_79043_().rolls(rolls[0], rolls[1]);
            if (pool.has("name")) builder.name(pool.get("name").getAsString());
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                JsonObject item = entry.getAsJsonObject();
                int[] count = {1, 1};
                if (item.has("functions")) for (JsonElement function : item.getAsJsonArray("functions"))
                    if (function.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count")) count = range(function.getAsJsonObject().get("count"));
                // Each entry is read as an item named by name, whatever its type.
                builder.m_79076_(LootItem.of(item(item.get("name").getAsString()), item.has("weight") ? item.get("weight").getAsInt() : 1, count[0], count[1]));
            }
            if (pool.has("conditions")) for (JsonElement condition : pool.getAsJsonArray("conditions")) builder.m_79080_(condition(condition.getAsJsonObject()));
            table.addPool(builder.m_79082_());
        }
        return table;
    }

    private static LootItemCondition.Builder condition(JsonObject json) {
        return switch (json.get("condition").getAsString()) {
            case "minecraft:random_chance" -> LootItemRandomChanceCondition.m_81927_(json.get("chance").getAsFloat());
            case "minecraft:survives_explosion" -> ExplosionCondition.m_81661_();
            case "minecraft:block_state_property" -> () -> context -> {
                BlockState state = context.m_78953_(LootContextParams.f_81461_);
                if (state == null || !ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString().equals(json.get("block").getAsString())) return false;
                for (Map.Entry<String, JsonElement> property : json.getAsJsonObject("properties").entrySet())
                    if (state.m_61148_().entrySet().stream().noneMatch(value -> value.getKey().toString().equals(property.getKey())
                            && value.getValue().toString().equals(property.getValue().getAsString()))) return false;
                return true;
            };
            default -> throw new IllegalArgumentException("Unknown condition " + json.get("condition"));
        };
    }

    /** A constant or a uniform {min, max}. */
    private static int[] range(JsonElement json) {
        if (json.isJsonPrimitive()) return new int[]{json.getAsInt(), json.getAsInt()};
        // Other number providers have no min and fail, skipping the table.
        return new int[]{json.getAsJsonObject().get("min").getAsInt(), json.getAsJsonObject().get("max").getAsInt()};
    }

    private static Item item(String id) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return item;
    }
}
