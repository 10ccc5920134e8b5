/*
 * Groups triangles that appear together, with a countdown, a kind, and optional score and
 * multiplier rewards that Score.updateScore(TriangleList) pays for BONUS and PATRON lists.
 * updatetLeft counts the timer down per frame and sets active; a time of K.TL_NO_DISAPPEAR keeps
 * the list active. failed and applied are one-way markers set by fail and apply.
 */
package com.torvotra.spinner.model;

import com.torvotra.spinner.model.triangles.Triangle;
import com.torvotra.spinner.utils.Interval;
import com.torvotra.spinner.utils.K;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class TriangleList {
	
	public static EnumSet<Type> BLOCKERS = EnumSet.of(Type.BLOCKER, Type.BLOCKER_STATIC, Type.BLOCKER_PATRON);

	public enum Type{
		BONUS, DEFAULT, BLOCKER, BLOCKER_STATIC, BLOCKER_PATRON, PATRON;
	}
	
	private boolean active = true;
	private boolean failed = false;
	private boolean applied = false;
	private float tLeft;
	private float tTriangle;
	private Type type;
	private float extraMultiplier;
	private float extraScore;
	private Interval covered;
	
	public Interval getCovered() {
		return covered;
	}

	public void setCovered(Interval covered) {
		this.covered = covered;
	}

	public TriangleList(float time, Type type){
		this(time, type, 0f, 0);
	}
	
	/**
	 * Copies timing, kind, rewards and markers, shares the same covered Interval, and starts with
	 * an empty triangle list and active set to true whatever the source's state.
	 */
	public TriangleList(TriangleList tl){
		this.tLeft = tl.tLeft;
		this.tTriangle = tl.tTriangle;
		this.type = tl.type;
		this.covered = tl.covered;
		this.extraMultiplier = tl.extraMultiplier;
		this.extraScore = tl.extraScore;
		this.failed = tl.failed;
		this.applied = tl.applied;
	}
	
	/**
	 * tTriangle keeps the original duration while tLeft counts down from it.
	 */
	public TriangleList(float time, Type type, float extraMul, int extraScore){
		this.tLeft = time;
		this.tTriangle = time;
		this.type = type;
		this.extraMultiplier = extraMul;
		this.extraScore = extraScore;
	}
	
	List<Triangle> triangles = new ArrayList<Triangle>();
	
	public void addTriangle(Triangle t){
		triangles.add(t);
	}
	
	public void updatetLeft(float delta){
		if(tLeft != K.TL_NO_DISAPPEAR){
			// Clamped at 0; once it reaches 0 the list stays inactive until settLeft gives it time
			// again. active only changes here, so it is true before the first call.
			tLeft = Math.max(0, tLeft-delta);
			if(tLeft > 0){
				active = true;
			}else{
				active = false;
			}
		}else{
			active = true;
		}
	}

	public float gettLeft() {
		return tLeft;
	}

	public void settLeft(float timeLeft) {
		this.tLeft = timeLeft;
	}

	public boolean isActive() {
		return active;
	}

	public List<Triangle> getTriangles() {
		return triangles;
	}

	public Type getType() {
		return type;
	}

	public float gettTriangle() {
		return tTriangle;
	}

	public float getExtraMultiplier() {
		return extraMultiplier;
	}

	public float getExtraScore() {
		return extraScore;
	}

	public void setExtraMultiplier(float extraMultiplier) {
		this.extraMultiplier = extraMultiplier;
	}

	public void setExtraScore(float extraScore) {
		this.extraScore = extraScore;
	}
	
	/**
	 * Zeroes both rewards so a later payout adds nothing to the score or multiplier.
	 */
	public void removeScore(){
		extraMultiplier = 0f;
		extraScore = 0;
	}
	
	public void fail(){
		failed = true;
	}

	public boolean isFailed() {
		return failed;
	}
	
	public boolean isApplied() {
		return applied;
	}

	public void apply() {
		applied = true;
	}
}
