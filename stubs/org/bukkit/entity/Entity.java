// Stand-in for Paper's org.bukkit.entity.Entity.
package org.bukkit.entity;

import java.util.List;

public interface Entity {
    List<Entity> getNearbyEntities(double x, double y, double z);
}
