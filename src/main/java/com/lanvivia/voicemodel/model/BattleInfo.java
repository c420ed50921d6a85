/*
 * Serializable holder for one battle's settings: an int id and string fields for battle start and
 * duration and for punishment start, text and time. The setters for id, battle start, battle time
 * and punishment time return this so calls can be chained, while the two other punishment setters
 * return void.
 */
package com.lanvivia.voicemodel.model;

public class BattleInfo implements java.io.Serializable {

  private String punishment_start;
  private String punishment_text;
  private String punishment_time;
  private String battle_time;
  private String battle_start;
  private int id;

  public String getPunishment_time() {
    return punishment_time;
  }

  public BattleInfo setPunishment_time(String punishment_time) {
    this.punishment_time = punishment_time;
    return this;
  }

  public String getBattle_start() {
    return battle_start;
  }

  public BattleInfo setBattle_start(String battle_start) {
    this.battle_start = battle_start;
    return this;
  }

  public String getBattle_time() {
    return battle_time;
  }

  public BattleInfo setBattle_time(String battle_time) {
    this.battle_time = battle_time;
    return this;
  }


  public int getId() {
    return id;
  }

  public BattleInfo setId(int id) {
    this.id = id;
    return this;
  }

  public String getPunishment_text() {
    return punishment_text;
  }

  /**
   * Returns void, so this setter can only end a chain.
   */
  public void setPunishment_text(String punishment_text) {
    this.punishment_text = punishment_text;
  }

  public String getPunishment_start() {
    return punishment_start;
  }

  public void setPunishment_start(String punishment_start) {
    this.punishment_start = punishment_start;
  }
}
