// Stand-in for Minecraft's net.minecraft.world.food.FoodData: holds only the members this mod calls.
package net.minecraft.world.food;

/** A player's hunger: food level 0-20 and saturation. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** getFoodLevel */
    public int m_38702_() { return foodLevel; }
    /** setFoodLevel */
    public void m_38705_(int level) { this.foodLevel = level; }
    /** getSaturationLevel */
    public float m_38722_() { return saturationLevel; }
    /** setSaturation */
    public void m_38717_(float saturation) { this.saturationLevel = saturation; }
}
