/*
 * Holds one gift list response: a success flag and message, the next page number in npi, and data
 * with the game header and this page's packs. The fragment reads npi and data to page the list,
 * and the adapter reads the inner beans to draw the header and each pack row.
 */
package com.tortenex.gift;

import java.util.List;

public class GiftDetailListBean {

	private String msg;
	private boolean success;
	/**
	 * Next page to request; -1 tells the fragment there are no more pages and turns off load-more.
	 */
	private int npi;
	private DataBean data;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public int getNpi() {
		return npi;
	}

	public void setNpi(int npi) {
		this.npi = npi;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {
		private GameInfoBean game_info;
		private List<GrabListBean> grab_list;

		public GameInfoBean getGame_info() {
			return game_info;
		}

		public void setGame_info(GameInfoBean game_info) {
			this.game_info = game_info;
		}

		public List<GrabListBean> getGrab_list() {
			return grab_list;
		}

		public void setGrab_list(List<GrabListBean> grab_list) {
			this.grab_list = grab_list;
		}

		public static class GameInfoBean {
			private String icon;
			private String game_name;
			/**
			 * Shown in the header row as the total number of gift packs.
			 */
			private int grab_num;

			public String getIcon() {
				return icon;
			}

			public void setIcon(String icon) {
				this.icon = icon;
			}

			public String getGame_name() {
				return game_name;
			}

			public void setGame_name(String game_name) {
				this.game_name = game_name;
			}

			public int getGrab_num() {
				return grab_num;
			}

			public void setGrab_num(int grab_num) {
				this.grab_num = grab_num;
			}
		}

		public static class GrabListBean {
			private String grab_id;
			private String grab_name;
			/**
			 * Both counts are kept as strings and parsed to int by the adapter to compute the
			 * remaining percent, so they must hold decimal integers.
			 */
			private String grab_total;
			private String grab_remain;
			/**
			 * True selects the alternate claim request and the gray button state; in the adapter
			 * it takes precedence over grab_log.
			 */
			private boolean grab_ketao;
			/**
			 * Shown as plain text in the alternate-claim layout of the row.
			 */
			private int grab_issued_times;
			private String grab_info;
			/**
			 * True marks the pack as already claimed, which disables its button unless grab_ketao
			 * is also set.
			 */
			private boolean grab_log;

			public String getGrab_id() {
				return grab_id;
			}

			public void setGrab_id(String grab_id) {
				this.grab_id = grab_id;
			}

			public String getGrab_name() {
				return grab_name;
			}

			public void setGrab_name(String grab_name) {
				this.grab_name = grab_name;
			}

			public String getGrab_total() {
				return grab_total;
			}

			public void setGrab_total(String grab_total) {
				this.grab_total = grab_total;
			}

			public String getGrab_remain() {
				return grab_remain;
			}

			public void setGrab_remain(String grab_remain) {
				this.grab_remain = grab_remain;
			}

			public boolean isGrab_ketao() {
				return grab_ketao;
			}

			public void setGrab_ketao(boolean grab_ketao) {
				this.grab_ketao = grab_ketao;
			}

			public int getGrab_issued_times() {
				return grab_issued_times;
			}

			public void setGrab_issued_times(int grab_issued_times) {
				this.grab_issued_times = grab_issued_times;
			}

			public String getGrab_info() {
				return grab_info;
			}

			public void setGrab_info(String grab_info) {
				this.grab_info = grab_info;
			}
			public boolean isGrab_log() {
				return grab_log;
			}

			public void setGrab_log(boolean grab_log) {
				this.grab_log = grab_log;
			}
		}
	}
}
