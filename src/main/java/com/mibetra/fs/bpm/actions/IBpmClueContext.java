package com.mibetra.fs.bpm.actions;

/**
 * Supplies the clue ID, owner ID and status that clue actions work on.
 */
public interface IBpmClueContext {

    /**
     * 获取线索ID
     */
    String getClueId();

    /**
     * 获取线索负责人ID
     */
    String getOwnerId();

    /**
     * 获取线索状态
     */
    int getClueStatus();

}
